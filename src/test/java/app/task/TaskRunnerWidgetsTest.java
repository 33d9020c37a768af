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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.o_2;
import androidx.lifecycle.j_2;
import androidx.lifecycle.w_2;
import base.WebRequest;
import drawable.SwitchableDrawable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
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
import worker.TimedWaiter;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerWidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void show(View view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoScrollStepsTheListUntilItCannotScroll() {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(100, "row")));
        show(list);
        AnimationTask task = new AnimationTask(list);
        task.animating = task.needsReset = true;
        task.scroller.targetVelocityY = 1f;
        new TaskRunner(1, task).run();
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        new TaskRunner(1, task).run();
        int scrolled = offset(list);
        assertTrue(scrolled > 0);
        // the runner reposts itself on each animation frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(offset(list) > scrolled);
        task.scroller.targetVelocityY = -1f;
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(task.animating);
    }

    private static int offset(ListView list) {
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() * (first.getHeight() + list.getDividerHeight()) - first.getTop();
    }

    @Test
    public void cleanupLoopClosesIdleResourceThenEnds() throws Exception {
        TimedWaiter pool = new TimedWaiter(50_000_000L);
        AtomicBoolean closed = new AtomicBoolean();
        pool.put(() -> closed.set(true));
        Thread loop = new Thread(new TaskRunner(2, pool));
        loop.start();
        loop.join(5000);
        assertTrue(closed.get());
        assertFalse(loop.isAlive());
    }

    @Test
    public void backPressIsGuardedOnlyAgainstStateLoss() {
        WebRequest open = Robolectric.buildActivity(WebRequest.class).setup().get();
        open.onBackPressed();
        assertTrue(open.isFinishing());
        ActivityController<WebRequest> saved = Robolectric.buildActivity(WebRequest.class).setup();
        saved.pause().stop().saveInstanceState(new Bundle());
        saved.get().onBackPressed();
        assertFalse(saved.get().isFinishing());
        WebRequest failing = new WebRequest() {
            @Override
            public FragmentManager getFragmentManager() {
                throw new IllegalStateException("other");
            }
        };
        assertThrows(IllegalStateException.class, failing::onBackPressed);
    }

    @Test
    public void pendingActionsRunIncludingThoseTheyAdd() {
        o_2 manager = new o_2();
        List<String> ran = new ArrayList<>();
        manager.enqueue(() -> {
            ran.add("a");
            manager.enqueue(() -> ran.add("b"));
        });
        new TaskRunner(4, manager).run();
        assertEquals(Arrays.asList("a", "b"), ran);
    }

    @Test
    public void processPausesThenStops() {
        w_2 process = new w_2();
        List<j_2> events = new ArrayList<>();
        process.f.addObserver(events::add);
        process.a = 1;
        process.c = process.d = false;
        new TaskRunner(5, process).run();
        assertEquals(Arrays.asList(j_2.ON_PAUSE), events);
        process.a = 0;
        new TaskRunner(5, process).run();
        assertEquals(Arrays.asList(j_2.ON_PAUSE, j_2.ON_STOP), events);
        assertTrue(process.d);
    }

    @Test
    public void switchFadesNewDrawableInAndHidesOld() {
        ColorDrawable red = new ColorDrawable(Color.RED), blue = new ColorDrawable(Color.BLUE);
        SwitchableDrawable drawable = new SwitchableDrawable(100, red, blue);
        drawable.select(0);
        drawable.select(1);
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        new TaskRunner(6, drawable).run();
        assertEquals(127, blue.getAlpha(), 2);
        assertTrue(red.isVisible());
        ShadowSystemClock.advanceBy(Duration.ofMillis(60));
        new TaskRunner(6, drawable).run();
        assertEquals(255, blue.getAlpha());
        assertFalse(red.isVisible());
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
        list.onHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_EXIT, 0, 0, 0));
        list.setPressed(true);
        assertNotSame(pressedLook, background.getCurrent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.pendingHover);
        assertSame(pressedLook, background.getCurrent());
    }

    @Test
    public void toolbarOpensOverflowMenu() {
        Toolbar toolbar = new Toolbar(activity);
        ImageButton button = new ImageButton(activity);
        toolbar.a.addView(button);
        show(toolbar);
        toolbar.a.t = new OverflowPresenter(button);
        toolbar.a.t.overflow.getMenu().add("item");
        new TaskRunner(13, toolbar).run();
        assertSame(toolbar.a.t.overflow, ShadowPopupMenu.getLatestPopupMenu());
        assertTrue(shadowOf(toolbar.a.t.overflow).isShowing());
    }

    @Test
    public void searchViewListenersFollowQueryFocusAndText() {
        SearchView search = new SearchView(activity);
        search.U = true;
        show(search);
        List<Boolean> focus = new ArrayList<>();
        search.K = (view, hasFocus) -> focus.add(view == search && hasFocus);
        search.p.requestFocus();
        assertEquals(Arrays.asList(true), focus);
        search.p.setText("abc");
        assertEquals("abc", search.V.toString());
        assertEquals(View.GONE, search.w.getVisibility());
        search.p.setText("");
        assertEquals(View.VISIBLE, search.w.getVisibility());
        assertEquals(View.GONE, search.u.getVisibility());
    }
}
