/*
 * Runs TaskRunner, a Runnable built from an int selector and a target object, against real widgets
 * and checks what each selector visibly does: 1 steps a list auto-scroll, 3 guards a back press, 5
 * flips flags on a w_2 object, 12 settles a pending hover and 13 opens a toolbar overflow menu.
 * One further test attaches TextWatcherAdapter and FocusChangeHandler to a SearchView. Widgets are
 * shown in one plain activity and the main looper is idled so layout and posted work run before
 * the checks.
 */
package app.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.w_2;
import app.dialog.FocusChangeHandler;
import app.dialog.TextWatcherAdapter;
import base.BaseActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;
import scroll.AnimationTask;
import widget.HoverListView;
import widget.OverflowPresenter;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerWidgetsTest {
    /**
     * A fresh activity per test instance serves as context and host for every widget.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void show(View view) {
        activity.setContentView(view);
        // Idling runs the pending layout pass, so a list has child rows before offsets are
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoScrollStepsTheListUntilItCannotScroll() {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(100, "row")));
        show(list);
        AnimationTask task = new AnimationTask(list);
        // The task is put into its animating state with a downward target velocity before the
        // runner steps it.
        task.animating = task.needsReset = true;
        task.scroller.targetVelocityY = 1f;
        new TaskRunner(1, task).run();
        // Advancing the clock 250 ms between the two runs gives the second run elapsed time to
        // turn into scroll distance.
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        new TaskRunner(1, task).run();
        int scrolled = offset(list);
        assertTrue(scrolled > 0);
        // the runner reposts itself on each animation frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(offset(list) > scrolled);
        task.scroller.targetVelocityY = -1f;
        // With the velocity reversed and the list back at the top it can scroll no further, which
        // must end the animation.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(task.animating);
    }

    private static int offset(ListView list) {
        View first = list.getChildAt(0);
        // Scroll distance assuming equal rows: first visible position 3, rows 48 px, divider 1 px
        // and first child top -10 give 3 * 49 + 10 = 157.
        return list.getFirstVisiblePosition() * (first.getHeight() + list.getDividerHeight()) - first.getTop();
    }

    @Test
    public void backPressIsGuardedOnlyAgainstStateLoss() {
        BaseActivity open = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // On an activity whose state is not yet saved, selector 3 makes it finish.
        new TaskRunner(3, open).run();
        assertTrue(open.isFinishing());
        ActivityController<BaseActivity> saved = Robolectric.buildActivity(BaseActivity.class).setup();
        // After the instance state is saved, the run must leave the activity open instead of
        // failing.
        saved.pause().stop().saveInstanceState(new Bundle());
        new TaskRunner(3, saved.get()).run();
        assertFalse(saved.get().isFinishing());
        BaseActivity failing = new BaseActivity() {
            @Override
            public FragmentManager getFragmentManager() {
                throw new IllegalStateException("other");
            }
        };
        // An IllegalStateException raised by anything else must reach the caller, so the guard is
        // limited to the state-loss case.
        assertThrows(IllegalStateException.class, new TaskRunner(3, failing)::run);
    }

    @Test
    public void processPausesThenStops() {
        w_2 process = new w_2();
        process.a = 1;
        process.c = process.d = false;
        // The result depends on a at run time: with 1 the run sets c and leaves d false, and after
        // a is set to 0 a second run sets d.
        new TaskRunner(5, process).run();
        assertTrue(process.c);
        assertFalse(process.d);
        process.a = 0;
        new TaskRunner(5, process).run();
        assertTrue(process.d);
    }

    @Test
    public void hoverExitHoldsDrawableStateUntilNextTurn() {
        HoverListView list = new HoverListView(activity);
        ColorDrawable pressedLook = new ColorDrawable(Color.RED);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, pressedLook);
        background.addState(new int[0], new ColorDrawable(Color.WHITE));
        list.setBackground(background);
        show(list);
        // The runner is stored in the list's own pendingHover field, which running it must clear.
        list.pendingHover = new TaskRunner(12, list);
        list.setPressed(true);
        // While the hover is pending, setPressed leaves the current drawable as it was.
        assertNotSame(pressedLook, background.getCurrent());
        list.pendingHover.run();
        assertNull(list.pendingHover);
        // Once the runner has run, the pressed state reaches the background and selects the red
        // drawable.
        assertSame(pressedLook, background.getCurrent());
    }

    @Test
    public void toolbarOpensOverflowMenu() {
        Toolbar toolbar = new Toolbar(activity);
        toolbar.addView(toolbar.a = new ActionMenuView(activity));
        ImageButton button = new ImageButton(activity);
        toolbar.a.addView(button);
        show(toolbar);
        // The presenter is attached after layout and its menu gets an item, so the popup has
        // something to show.
        toolbar.a.t = new OverflowPresenter(button);
        toolbar.a.t.overflow.getMenu().add("item");
        new TaskRunner(13, toolbar).run();
        // Selector 13 on the toolbar must show this exact popup, the one Robolectric records as
        // the latest.
        assertSame(toolbar.a.t.overflow, ShadowPopupMenu.getLatestPopupMenu());
        assertTrue(shadowOf(toolbar.a.t.overflow).isShowing());
    }

    @Test
    public void searchViewListenersFollowQueryFocusAndText() {
        SearchView search = new SearchView(activity);
        search.p.addTextChangedListener(new TextWatcherAdapter(search, 1));
        search.p.setOnFocusChangeListener(new FocusChangeHandler(search, 1));
        search.U = true;
        show(search);
        List<Boolean> focus = new ArrayList<>();
        // K records true only when the callback passes the SearchView itself with focus, so focus
        // moving to the inner field p must be reported as the SearchView's.
        search.K = (view, hasFocus) -> focus.add(view == search && hasFocus);
        search.p.requestFocus();
        assertEquals(Arrays.asList(true), focus);
        search.p.setText("abc");
        // Typed text is copied into V and hides w while the query is not empty.
        assertEquals("abc", search.V.toString());
        assertEquals(View.GONE, search.w.getVisibility());
        search.p.setText("");
        // Clearing the text brings w back and leaves u hidden.
        assertEquals(View.VISIBLE, search.w.getVisibility());
        assertEquals(View.GONE, search.u.getVisibility());
    }
}
