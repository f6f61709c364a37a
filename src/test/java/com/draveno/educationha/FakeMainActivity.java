package com.draveno.educationha;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Stands at the main screen's route for the tests until the main screen is in the build.
 */
@Route(path = "/main/MainActivity")
public class FakeMainActivity extends Activity {
}
