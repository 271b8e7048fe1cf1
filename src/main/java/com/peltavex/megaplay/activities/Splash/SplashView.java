/*
 * Marker view type that SplashActivity implements and attaches to SplashViewModel.
 */
package com.peltavex.megaplay.activities.Splash;

import com.peltavex.megaplay.base.BaseView;

public interface SplashView extends BaseView {
}
