package base;

import androidx.activity.h_2;

// Base activity whose back press TaskRunner type 3 runs guarded: a press that comes after the
// state is saved is dropped instead of crashing the screen.
public class BaseActivity extends h_2 {
}
