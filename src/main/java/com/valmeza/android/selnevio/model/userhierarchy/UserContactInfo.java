package com.valmeza.android.selnevio.model.userhierarchy;

/** The "userContactInfo" object of a {@link LoggedUser}. */
public class UserContactInfo {
}
