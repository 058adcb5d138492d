// Stand-in for the SimpleFacebook permissions: the constants the app asks for; no Facebook is reached.
package com.sromku.simple.fb;

public enum Permission {
    USER_PHOTOS,
    USER_FRIENDS,
    READ_INSIGHTS,
    EMAIL,
    USER_ABOUT_ME,
    READ_AUDIENCE_NETWORK_INSIGHTS,
    READ_CUSTOM_FRIENDLISTS,
    USER_STATUS,
    ADS_READ,
    PUBLISH_ACTION,
    USER_BIRTHDAY
}
