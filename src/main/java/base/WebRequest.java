package base;

import androidx.activity.h_2;

import app.task.TaskRunner;

// Base activity whose back press runs guarded (TaskRunner type 3): a press that comes after the
// state is saved is dropped instead of crashing the screen.
public class WebRequest extends h_2 {

    @Override
    public void onBackPressed() {
        new TaskRunner(3, this).run();
    }
}
