// Stand-in for the SimpleFacebook logout listener; no Facebook is reached.
package com.sromku.simple.fb.listeners;

public interface OnLogoutListener {

    void onLogout();
}
