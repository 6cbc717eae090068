/*
 * Collects a delegation (a date range plus either one unavailable and one available user, or
 * role-based profile and department choices) and posts it to a server API. Every choice is kept in
 * the shared DelegateUserSavedObject.INSTANCE singleton. Click handlers launch a date picker or a
 * selection activity under a request code, onActivityResult writes the returned items into the
 * singleton and clears choices that depend on them, and intView then copies the singleton back
 * into the text views. Saving first validates the shown text and the singleton ids, then builds
 * form parameters from the singleton and enqueues a Retrofit call whose callback closes the screen
 * when the server reports an OK status.
 */
package com.valmeza.android.components.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.DelegateUserApi;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateDepartmentObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateProfileObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateResponse;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserInfoObject;
import com.valmeza.android.selnevio.project.delegateuser.models.DelegateUserSavedObject;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.toolbar.RSPToolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a new delegate user. Delegation can be done either by user or by role.
 */

public class AddDelegateUserActivity extends RflxActivity implements View.OnClickListener {
  /**
   * Log tag passed to RflxLoggerUtil when the save request fails or throws.
   */
  private static final String TAG = "AddDelegateUserActivity";

  /**
   * Request codes for the two date picks. onActivityResult uses them to decide whether
   * startCalendar or endCalendar takes the date, and setDate uses the start code to pick the From
   * field.
   */
  public static final int REQUEST_START_DATE = 12;
  public static final int REQUEST_END_DATE = 13;
  /**
   * Each selection code is passed both as the startActivityForResult request code and as the TYPE
   * extra. onActivityResult reads the result list from a bundle key spelled exactly like the
   * constant name, so the returned bundle must use that same key. All values must stay distinct
   * from each other and from the date codes, because a single switch dispatches on all of them.
   */
  public static final int UNAVAIL_USER_PROFILE = 14;
  public static final int UNAVAIL_USER_DEPT = 15;
  public static final int UNAVAIL_USER = 16;
  public static final int AVAIL_USER_PROFILE = 17;
  public static final int AVAIL_USER_DEPT = 18;
  public static final int AVAIL_USER = 19;
  public static final int UNAVAIL_ROLE_PROFILE = 20;
  public static final int UNAVAIL_ROLE_DEPT = 21;
  public static final int AVAIL_ROLE_PROFILE = 22;
  public static final int AVAIL_ROLE_DEPT = 23;


  /**
   * Picked start and end dates. Both begin at the creation time and only onActivityResult moves
   * them; checkForValidDelegation compares them, so an end earlier than the start is rejected.
   */
  Calendar startCalendar = Calendar.getInstance();
  Calendar endCalendar = Calendar.getInstance();
  /**
   * The checked state of these buttons decides the user or role branch in both validation and
   * saving.
   */
  private RadioButton radioByUser;
  private RadioButton radioByRole;

  /**
   * Tappable rows that open the date picker or a selection list; each one is routed by id in
   * onClick.
   */
  View fromDateView, toDateView, unAvailableUserProfileView, unAvailableUserDeptView,
      unAvailableUserView, availableUserProfileView, availableUserDeptView, availableUserView,
      unAvailableRoleProfileView, unAvailableRoleDeptView, availableRoleProfileView,
      availableRoleDeptView;
  /**
   * Display fields filled by setDate and intView. Validation reads their text, so an empty field
   * counts as "not chosen".
   */
  TextView fromDate, toDate, avlRoleProfile, avlRoleDept, avlUserprofile, avlUserDept, avlUser,
      unAvlUserprofile, unAvlUserDept, unAvlUser, unAvlRoleProfile, unAvlRoleDept;
  RSPButton btnSave, btnCancel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.valmeza.android.mywork1610.R.layout.activity_add_delegate_user);
    // A null saved state means a fresh launch, so any earlier delegation held by the singleton is
    // cleared. On recreation the singleton is kept, so the choices survive. intView is not called
    // here, so the selection fields are filled only after a picker returns.
    if(savedInstanceState == null){
      DelegateUserSavedObject.INSTANCE.clear();
    }
    initData();
  }

  /**
   * Initialize the initial data
   */
  private void initData() {
    // Looks up every view and registers this activity as the click listener for all tappable ones,
    // so onClick is the single entry point for user actions.
    setSupportActionBar((RSPToolbar) findViewById(com.valmeza.android.mywork1610.R.id.toolbar));
    setTitle(getString(R.string.ADD_DELEGATE_USER));
    fromDate = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.fromDate);
    toDate = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.toDate);
    fromDateView = findViewById(com.valmeza.android.mywork1610.R.id.fromDateView);
    toDateView = findViewById(com.valmeza.android.mywork1610.R.id.toDateView);
    fromDateView.setOnClickListener(this);
    toDateView.setOnClickListener(this);
    unAvlUserprofile = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.unavluserprofile);
    avlUserprofile = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.avluserprofile);
    unAvlUserDept = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.unavluserdept);
    avlUserDept = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.avluserdept);
    unAvlUser = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.unavluser);
    avlUser = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.avluser);
    unAvlRoleProfile = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.unavlRoleprofile);
    avlRoleProfile = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.avlRoleprofile);
    unAvlRoleDept = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.unavlRoledept);
    avlRoleDept = (TextView) findViewById(com.valmeza.android.mywork1610.R.id.avlRoledept);
    btnSave = (RSPButton) findViewById(com.valmeza.android.mywork1610.R.id.btnSave);
    btnCancel = (RSPButton) findViewById(com.valmeza.android.mywork1610.R.id.btnCancel);

    btnSave.setOnClickListener(this);
    btnCancel.setOnClickListener(this);

    radioByUser = (RadioButton) findViewById(com.valmeza.android.mywork1610.R.id.byUser);
    // By-user mode is checked on every creation, and the singleton's mode flag is set to match at
    // the end of this method.
    radioByUser.setChecked(true);
    radioByUser.setOnClickListener(this);
    radioByRole = (RadioButton) findViewById(com.valmeza.android.mywork1610.R.id.byRole);
    radioByRole.setOnClickListener(this);
    unAvailableUserProfileView = findViewById(com.valmeza.android.mywork1610.R.id.unAvailableUserProfileView);
    unAvailableUserProfileView.setOnClickListener(this);
    unAvailableUserDeptView = findViewById(com.valmeza.android.mywork1610.R.id.unAvailableUserDeptView);
    unAvailableUserDeptView.setOnClickListener(this);
    unAvailableUserView = findViewById(com.valmeza.android.mywork1610.R.id.unAvailableUserView);
    unAvailableUserView.setOnClickListener(this);
    availableUserProfileView = findViewById(com.valmeza.android.mywork1610.R.id.availableUserProfileView);
    availableUserProfileView.setOnClickListener(this);
    availableUserDeptView = findViewById(com.valmeza.android.mywork1610.R.id.availableUserDeptView);
    availableUserDeptView.setOnClickListener(this);
    availableUserView = findViewById(com.valmeza.android.mywork1610.R.id.availableUserView);
    availableUserView.setOnClickListener(this);
    unAvailableRoleProfileView = findViewById(com.valmeza.android.mywork1610.R.id.unAvailableRoleProfileView);
    unAvailableRoleProfileView.setOnClickListener(this);
    unAvailableRoleDeptView = findViewById(com.valmeza.android.mywork1610.R.id.unAvailableRoleDeptView);
    unAvailableRoleDeptView.setOnClickListener(this);
    availableRoleProfileView = findViewById(com.valmeza.android.mywork1610.R.id.availableRoleProfileView);
    availableRoleProfileView.setOnClickListener(this);
    availableRoleDeptView = findViewById(com.valmeza.android.mywork1610.R.id.availableRoleDeptView);
    availableRoleDeptView.setOnClickListener(this);
    // Keeps the mode flag in step with the radioByUser check above. onClick switches the flag
    // between "U" and "R", and saveDelegateUser sends it as byuserOrProf. This also runs on
    // recreation, so the flag returns to "U" whenever the activity is rebuilt.
    DelegateUserSavedObject.INSTANCE.setUserId("U");
  }

  /**
   * Updates the UI fields with the currently saved delegation data
   */
  private void intView() {
    // Rewrites every selection field from the singleton. A missing object or an empty list gives
    // "", which the emptiness checks in checkForValidDelegation treat as unset. Note the mapping:
    // unAvlUserDept shows the secondary department, avlUserDept the primary department, unAvlUser
    // shows userInfo and avlUser shows savedUserInfo.
    if (DelegateUserSavedObject.INSTANCE != null) {
      if (DelegateUserSavedObject.INSTANCE.getPrimaryProfile() != null) {
        unAvlUserprofile.setText(SelneVioUtils.decodeHtmlText(
            DelegateUserSavedObject.INSTANCE.getPrimaryProfile().getProfileName(), false));
      } else {
        unAvlUserprofile.setText("");
      }
      if (DelegateUserSavedObject.INSTANCE.getSecondaryDepartment() != null) {
        unAvlUserDept.setText(SelneVioUtils.decodeHtmlText(
            DelegateUserSavedObject.INSTANCE.getSecondaryDepartment().getDeptName(), false));
      } else {
        unAvlUserDept.setText("");
      }
      if (DelegateUserSavedObject.INSTANCE.getSecondaryProfile() != null) {
        avlUserprofile.setText(SelneVioUtils.decodeHtmlText(
            DelegateUserSavedObject.INSTANCE.getSecondaryProfile().getProfileName(), false));
      } else {
        avlUserprofile.setText("");
      }
      if (DelegateUserSavedObject.INSTANCE.getPrimaryDepartment() != null) {
        avlUserDept.setText(SelneVioUtils.decodeHtmlText(
            DelegateUserSavedObject.INSTANCE.getPrimaryDepartment().getDeptName(), false));
      } else {
        avlUserDept.setText("");
      }
      if (DelegateUserSavedObject.INSTANCE.getUserInfo() != null) {
        unAvlUser.setText(SelneVioUtils.decodeHtmlText(
            DelegateUserSavedObject.INSTANCE.getUserInfo().getUserName(), false));
      } else {
        unAvlUser.setText("");
      }
      if (DelegateUserSavedObject.INSTANCE.getSavedUserInfo() != null) {
        avlUser.setText(SelneVioUtils.decodeHtmlText(
            DelegateUserSavedObject.INSTANCE.getSavedUserInfo().getUserName(), false));
      } else {
        avlUser.setText("");
      }
      // The role lists can hold several entries, so their combined names from getProfileNames and
      // getDepartmentNames are shown, and only when the list has at least one entry.
      if (DelegateUserSavedObject.INSTANCE.getProfileList() != null
          && !DelegateUserSavedObject.INSTANCE.getProfileList().isEmpty()) {
        unAvlRoleProfile.setText(SelneVioUtils.decodeHtmlText(
            DelegateUserSavedObject.INSTANCE.getProfileNames(), false));
      } else {
        unAvlRoleProfile.setText("");
      }
      if (DelegateUserSavedObject.INSTANCE.getDepartmentList() != null
          && !DelegateUserSavedObject.INSTANCE.getDepartmentList().isEmpty()) {
        unAvlRoleDept.setText(SelneVioUtils.decodeHtmlText(
            DelegateUserSavedObject.INSTANCE.getDepartmentNames(), false));
      } else {
        unAvlRoleDept.setText("");
      }
      // The available-role side holds a single current profile and a single current department,
      // matching the single-select pickers opened for them.
      if (DelegateUserSavedObject.INSTANCE.getCurrentProfile() != null) {
        avlRoleProfile.setText(SelneVioUtils.decodeHtmlText(
            DelegateUserSavedObject.INSTANCE.getCurrentProfile().getProfileName(), false));
      } else {
        avlRoleProfile.setText("");
      }
      if (DelegateUserSavedObject.INSTANCE.getCurrentDepartment() != null) {
        avlRoleDept.setText(SelneVioUtils.decodeHtmlText(
            DelegateUserSavedObject.INSTANCE.getCurrentDepartment().getDeptName(), false));
      } else {
        avlRoleDept.setText("");
      }
    }
  }

  /**
   * Opens date picker activity
   *
   * @param requestCode request code under which the picked date is returned
   */
  private void getDate(int requestCode) {
    Intent intent = new Intent(this, DatePickerActivity.class);
    Bundle bundle = new Bundle();
    // Both pickable ranges span from now to two years ahead. The calendars are fresh here, so the
    // pick window does not depend on dates already chosen.
    Calendar startCal = Calendar.getInstance();
    Calendar endCal = Calendar.getInstance();
    endCal.add(Calendar.YEAR, 2);
    Date startDate = startCal.getTime();
    Date endDate = endCal.getTime();
    // If storing the range fails, both bounds fall back to the current moment, which leaves a
    // window of zero length.
    try {
      bundle.putSerializable("FROM_DATE", startDate);
      bundle.putSerializable("TO_DATE", endDate);
    } catch (Exception e) {
      bundle.putSerializable("FROM_DATE", new Date());
      bundle.putSerializable("TO_DATE", new Date());
    }
    bundle.putString("DIALOG_MODE", "");
    bundle.putString("SINGLE_MODE", "");
    // The min and max bounds repeat the same now-to-two-years range under separate keys.
    bundle.putSerializable("minDate", startCal.getTime());
    bundle.putSerializable("maxDate", endCal.getTime());
    intent.putExtras(bundle);
    // The picked date comes back to onActivityResult under the same requestCode, which routes it
    // to the start or the end calendar.
    startActivityForResult(intent, requestCode);
  }

  /**
   * Opens user profile and department list activity as per requested type
   *
   * @param type - Type of operation
   * @param bSingle - Indicates singleSelect or multiselect mode
   */
  private void getUserProfileDept(int type, Boolean bSingle) {
    // type is used both as the TYPE extra and as the request code, so the result reaches the
    // onActivityResult case with the same constant.
    Intent intent = new Intent(this, DelegateProfileDeptSelectionActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("TYPE", type);
    // bSingle selects single-select or multi-select mode for the list.
    bundle.putBoolean("IS_SINGLE_SELECT", bSingle);
    intent.putExtras(bundle);
    startActivityForResult(intent, type);
  }

  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    // Switching mode shows one layout and hides the other, and updates the singleton flag that
    // saveDelegateUser sends. Choices made in the hidden mode stay in the singleton.
    if (viewId == com.valmeza.android.mywork1610.R.id.byUser) {
      radioByUser.setChecked(true);
      findViewById(com.valmeza.android.mywork1610.R.id.delgatebyUserLayout).setVisibility(View.VISIBLE);
      findViewById(com.valmeza.android.mywork1610.R.id.delgatebyRoleLayout).setVisibility(View.GONE);
      DelegateUserSavedObject.INSTANCE.setUserId("U");
    } else if (viewId == com.valmeza.android.mywork1610.R.id.byRole) {
      radioByRole.setChecked(true);
      findViewById(com.valmeza.android.mywork1610.R.id.delgatebyUserLayout).setVisibility(View.GONE);
      findViewById(com.valmeza.android.mywork1610.R.id.delgatebyRoleLayout).setVisibility(View.VISIBLE);
      DelegateUserSavedObject.INSTANCE.setUserId("R");
    } else if (viewId == com.valmeza.android.mywork1610.R.id.fromDateView) {
      // From and To share getDate; only the request code differs, and it decides which calendar
      // the result updates.
      getDate(REQUEST_START_DATE);
    } else if (viewId == com.valmeza.android.mywork1610.R.id.toDateView) {
      getDate(REQUEST_END_DATE);
    } else if (viewId == com.valmeza.android.mywork1610.R.id.unAvailableUserProfileView) {
      // Every user-mode picker is single-select; onActivityResult keeps only the first returned
      // item for these.
      getUserProfileDept(UNAVAIL_USER_PROFILE, true);
    } else if (viewId == com.valmeza.android.mywork1610.R.id.unAvailableUserDeptView) {
      getUserProfileDept(UNAVAIL_USER_DEPT, true);
    } else if (viewId == com.valmeza.android.mywork1610.R.id.unAvailableUserView) {
      getUserProfileDept(UNAVAIL_USER, true);
    } else if (viewId == com.valmeza.android.mywork1610.R.id.availableUserProfileView) {
      getUserProfileDept(AVAIL_USER_PROFILE, true);
    } else if (viewId == com.valmeza.android.mywork1610.R.id.availableUserDeptView) {
      getUserProfileDept(AVAIL_USER_DEPT, true);
    } else if (viewId == com.valmeza.android.mywork1610.R.id.availableUserView) {
      getUserProfileDept(AVAIL_USER, true);
    } else if (viewId == com.valmeza.android.mywork1610.R.id.unAvailableRoleProfileView) {
      // Only the two unavailable-role pickers are opened in multi-select mode; their results are
      // stored as whole lists.
      getUserProfileDept(UNAVAIL_ROLE_PROFILE, false);
    } else if (viewId == com.valmeza.android.mywork1610.R.id.unAvailableRoleDeptView) {
      getUserProfileDept(UNAVAIL_ROLE_DEPT, false);
    } else if (viewId == com.valmeza.android.mywork1610.R.id.availableRoleProfileView) {
      getUserProfileDept(AVAIL_ROLE_PROFILE, true);
    } else if (viewId == com.valmeza.android.mywork1610.R.id.availableRoleDeptView) {
      getUserProfileDept(AVAIL_ROLE_DEPT, true);
    } else if (viewId == com.valmeza.android.mywork1610.R.id.btnSave) {
      // Save runs validation first and sends nothing when a check fails.
      saveDelegateUser();
    } else if (viewId == com.valmeza.android.mywork1610.R.id.btnCancel) {
      // Cancel finishes without setting a result, so the caller receives the default
      // RESULT_CANCELED.
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Bundle bundle;
    Date calDate;

    // Each case returns early on a cancelled pick or null data, but the intView call after the
    // switch still runs, so the fields are always redrawn from the singleton.
    switch (requestCode) {

      case REQUEST_START_DATE:
        if (resultCode != RESULT_OK || data == null) {
          break;
        }

        bundle = data.getExtras();
        calDate = null;
        // If the returned bundle lacks the date, startCalendar keeps its earlier value (the
        // creation time at first), yet setDate still runs and shows that value.
        if (bundle != null && bundle.containsKey("FROM_DATE")) {
          calDate = (Date) bundle.getSerializable("FROM_DATE");
        }
        if (calDate != null) {
          startCalendar.setTime(calDate);
        }
        setDate(requestCode);

        break;

      case REQUEST_END_DATE:
        if (resultCode != RESULT_OK || data == null) {
          break;
        }
        bundle = data.getExtras();
        calDate = null;
        // The end pick is also read from the FROM_DATE key of the returned bundle; only the target
        // calendar differs from the start case.
        if (bundle != null && bundle.containsKey("FROM_DATE")) {
          calDate = (Date) bundle.getSerializable("FROM_DATE");
        }
        if (calDate != null) {
          endCalendar.setTime(calDate);
        }
        setDate(requestCode);

        break;

      // A new unavailable profile also clears the unavailable department and the unavailable user,
      // so choices made under an earlier profile are not kept. An empty or null list clears the
      // profile itself.
      case UNAVAIL_USER_PROFILE:
        if (resultCode != RESULT_OK || data == null) {
          break;
        }
        bundle = data.getExtras();
        if (bundle != null && bundle.containsKey("UNAVAIL_USER_PROFILE")) {
          ArrayList<DelegateProfileObject> profileObjects =
              (ArrayList<DelegateProfileObject>) bundle.getSerializable("UNAVAIL_USER_PROFILE");
          if (profileObjects != null && !profileObjects.isEmpty()) {
            DelegateUserSavedObject.INSTANCE.setPrimaryProfile(profileObjects.get(0));
          } else {
            DelegateUserSavedObject.INSTANCE.setPrimaryProfile(null);
          }
          DelegateUserSavedObject.INSTANCE.setSecondaryDepartment(null);
          DelegateUserSavedObject.INSTANCE.setUserInfo(null);
        }
        break;

      // A new unavailable department clears the unavailable user chosen under the old department,
      // but the profile is kept.
      case UNAVAIL_USER_DEPT:
        if (resultCode != RESULT_OK || data == null) {
          break;
        }
        bundle = data.getExtras();
        if (bundle != null && bundle.containsKey("UNAVAIL_USER_DEPT")) {
          ArrayList<DelegateDepartmentObject> deptObjects =
              (ArrayList<DelegateDepartmentObject>) bundle.getSerializable("UNAVAIL_USER_DEPT");
          if (deptObjects != null && !deptObjects.isEmpty()) {
            DelegateUserSavedObject.INSTANCE.setSecondaryDepartment(deptObjects.get(0));
          } else {
            DelegateUserSavedObject.INSTANCE.setSecondaryDepartment(null);
          }
          DelegateUserSavedObject.INSTANCE.setUserInfo(null);
        }
        break;

      // The user is the last step of the chain, so nothing else is cleared; only the first item of
      // the list is used.
      case UNAVAIL_USER:
        if (resultCode != RESULT_OK || data == null) {
          break;
        }
        bundle = data.getExtras();
        if (bundle != null && bundle.containsKey("UNAVAIL_USER")) {
          ArrayList<DelegateUserInfoObject> userObjects =
              (ArrayList<DelegateUserInfoObject>) bundle.getSerializable("UNAVAIL_USER");
          if (userObjects != null && !userObjects.isEmpty()) {
            DelegateUserSavedObject.INSTANCE.setUserInfo(userObjects.get(0));
          } else {
            DelegateUserSavedObject.INSTANCE.setUserInfo(null);
          }
        }
        break;

      // A new available profile clears both the available department and the available user,
      // whether or not a profile was returned.
      case AVAIL_USER_PROFILE:
        if (resultCode != RESULT_OK || data == null) {
          break;
        }
        bundle = data.getExtras();
        if (bundle != null && bundle.containsKey("AVAIL_USER_PROFILE")) {
          ArrayList<DelegateProfileObject> profileObjects =
              (ArrayList<DelegateProfileObject>) bundle.getSerializable("AVAIL_USER_PROFILE");
          if (profileObjects != null && !profileObjects.isEmpty()) {
            DelegateUserSavedObject.INSTANCE.setSecondaryProfile(profileObjects.get(0));
            DelegateUserSavedObject.INSTANCE.setPrimaryDepartment(null);
          } else {
            DelegateUserSavedObject.INSTANCE.setSecondaryProfile(null);
            DelegateUserSavedObject.INSTANCE.setPrimaryDepartment(null);
          }
          DelegateUserSavedObject.INSTANCE.setSavedUserInfo(null);
        }
        break;

      // A new available department clears only the available user.
      case AVAIL_USER_DEPT:
        if (resultCode != RESULT_OK || data == null) {
          break;
        }
        bundle = data.getExtras();
        if (bundle != null && bundle.containsKey("AVAIL_USER_DEPT")) {
          ArrayList<DelegateDepartmentObject> deptObjects =
              (ArrayList<DelegateDepartmentObject>) bundle.getSerializable("AVAIL_USER_DEPT");
          if (deptObjects != null && !deptObjects.isEmpty()) {
            DelegateUserSavedObject.INSTANCE.setPrimaryDepartment(deptObjects.get(0));
          } else {
            DelegateUserSavedObject.INSTANCE.setPrimaryDepartment(null);
          }
          DelegateUserSavedObject.INSTANCE.setSavedUserInfo(null);
        }
        break;

      case AVAIL_USER:
        if (resultCode != RESULT_OK || data == null) {
          break;
        }
        bundle = data.getExtras();
        if (bundle != null && bundle.containsKey("AVAIL_USER")) {
          ArrayList<DelegateUserInfoObject> userObjects =
              (ArrayList<DelegateUserInfoObject>) bundle.getSerializable("AVAIL_USER");
          if (userObjects != null && !userObjects.isEmpty()) {
            DelegateUserSavedObject.INSTANCE.setSavedUserInfo(userObjects.get(0));
          } else {
            DelegateUserSavedObject.INSTANCE.setSavedUserInfo(null);
          }
        }
        break;

      // The profile list is copied into a new ArrayList before storing. The department list is
      // cleared in both branches, so the departments must be picked again after the profiles
      // change.
      case UNAVAIL_ROLE_PROFILE:
        if (resultCode != RESULT_OK || data == null) {
          break;
        }
        bundle = data.getExtras();
        if (bundle != null && bundle.containsKey("UNAVAIL_ROLE_PROFILE")) {
          ArrayList<DelegateProfileObject> profileObjects =
              (ArrayList<DelegateProfileObject>) bundle.getSerializable("UNAVAIL_ROLE_PROFILE");
          if (profileObjects != null && !profileObjects.isEmpty()) {
            DelegateUserSavedObject.INSTANCE
                .setProfileList(new ArrayList<DelegateProfileObject>(profileObjects));
            DelegateUserSavedObject.INSTANCE.setDepartmentList(null);
          } else {
            DelegateUserSavedObject.INSTANCE.setProfileList(null);
            DelegateUserSavedObject.INSTANCE.setDepartmentList(null);
          }
        }
        break;

      // Department choices are stored as a copied list; an empty return clears them, leaving the
      // profile list alone.
      case UNAVAIL_ROLE_DEPT:
        if (resultCode != RESULT_OK || data == null) {
          break;
        }
        bundle = data.getExtras();
        if (bundle != null && bundle.containsKey("UNAVAIL_ROLE_DEPT")) {
          ArrayList<DelegateDepartmentObject> deptObjects =
              (ArrayList<DelegateDepartmentObject>) bundle.getSerializable("UNAVAIL_ROLE_DEPT");
          if (deptObjects != null && !deptObjects.isEmpty()) {
            DelegateUserSavedObject.INSTANCE
                .setDepartmentList(new ArrayList<DelegateDepartmentObject>(deptObjects));
          } else {
            DelegateUserSavedObject.INSTANCE.setDepartmentList(null);
          }
        }
        break;

      // Choosing the current profile always clears the current department, so the department must
      // be picked after the profile.
      case AVAIL_ROLE_PROFILE:
        if (resultCode != RESULT_OK || data == null) {
          break;
        }
        bundle = data.getExtras();
        if (bundle != null && bundle.containsKey("AVAIL_ROLE_PROFILE")) {
          ArrayList<DelegateProfileObject> profileObjects =
              (ArrayList<DelegateProfileObject>) bundle.getSerializable("AVAIL_ROLE_PROFILE");
          if (profileObjects != null && !profileObjects.isEmpty()) {
            DelegateUserSavedObject.INSTANCE.setCurrentProfile(profileObjects.get(0));
            DelegateUserSavedObject.INSTANCE.setCurrentDepartment(null);
          } else {
            DelegateUserSavedObject.INSTANCE.setCurrentProfile(null);
            DelegateUserSavedObject.INSTANCE.setCurrentDepartment(null);
          }
        }
        break;

      case AVAIL_ROLE_DEPT:
        if (resultCode != RESULT_OK || data == null) {
          break;
        }
        bundle = data.getExtras();
        if (bundle != null && bundle.containsKey("AVAIL_ROLE_DEPT")) {
          ArrayList<DelegateDepartmentObject> deptObjects =
              (ArrayList<DelegateDepartmentObject>) bundle.getSerializable("AVAIL_ROLE_DEPT");
          if (deptObjects != null && !deptObjects.isEmpty()) {
            DelegateUserSavedObject.INSTANCE.setCurrentDepartment(deptObjects.get(0));
          } else {
            DelegateUserSavedObject.INSTANCE.setCurrentDepartment(null);
          }
        }
        break;
      default:
        break;
    }
    // Redraws every field once per result so the display matches the singleton after any clearing
    // above.
    intView();
  }

  @Override
  public void onBackPressed() {
    // Closes directly, with the same default cancelled result as the Cancel button.
    finish();
  }


  /**
   * Sets the date data as entered by user on the UI and in model class instance
   *
   * @param requestCode The request code for selecting start or end date
   */
  private void setDate(int requestCode) {

    // The pattern comes from the session's date format and uses the default locale, so the shown
    // text and the sent value share one format.
    SimpleDateFormat sdf = new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());

    if(requestCode==REQUEST_START_DATE) {
        fromDate.setText(sdf.format(startCalendar.getTime()));
        // The formatted start date is kept in the singleton through setUserName and the end date
        // through setUserToken; saveDelegateUser reads them back as stDate and endDate.
        DelegateUserSavedObject.INSTANCE.setUserName(sdf.format(startCalendar.getTime()));
    }else{
      toDate.setText(sdf.format(endCalendar.getTime()));
      DelegateUserSavedObject.INSTANCE.setUserToken(sdf.format(endCalendar.getTime()));
    }
  }

  /**
   * Runs the checks in order and stops at the first failure, which shows a toast and returns
   * false. Date checks come first, then the branch for the checked mode; reaching the end returns
   * true.
   */
  private Boolean checkForValidDelegation() {
    if (TextUtils.isEmpty(fromDate.getText())) {
      SelneVioUtils.showToastMessage(this, getString(R.string.FROM_DATE_ERROR));
      return false;
    } else if (TextUtils.isEmpty(toDate.getText())) {
      SelneVioUtils.showToastMessage(this, getString(R.string.TO_DATE_ERROR));
      return false;
    } else if (startCalendar.getTime().compareTo(endCalendar.getTime()) > 0) {
      SelneVioUtils.showToastMessage(this, getString(R.string.DATE_VALIDATION_ERROR));
      return false;
    } else if (radioByUser.isChecked()) {

      // The text checks run before the id comparison below, so the comparison is reached only
      // after both users have been shown in their fields.
      if (TextUtils.isEmpty(unAvlUser.getText())) {
        SelneVioUtils.showToastMessage(this, getString(R.string.UN_AVAIL_USER_ERROR));
        return false;
      } else if (TextUtils.isEmpty(avlUser.getText())) {
        SelneVioUtils.showToastMessage(this, getString(R.string.AVAIL_USER_ERROR));
        return false;
      } else if (DelegateUserSavedObject.INSTANCE.getUserInfo().getUserId()
          .equals(DelegateUserSavedObject.INSTANCE.getSavedUserInfo().getUserId())) {
        SelneVioUtils.showToastMessage(this, getString(R.string.SAME_DELEGATE_USER_ERROR));
        return false;
      }

    } else if (radioByRole.isChecked()) {
      if (TextUtils.isEmpty(unAvlRoleProfile.getText())) {
        SelneVioUtils.showToastMessage(this, getString(R.string.UN_AVL_PROFILE_ERROR));
        return false;
      } else if (TextUtils.isEmpty(unAvlRoleDept.getText())) {
        SelneVioUtils.showToastMessage(this, getString(R.string.UN_AVL_DEPT_ERROR));
        return false;
      } else if (TextUtils.isEmpty(avlRoleProfile.getText())) {
        SelneVioUtils.showToastMessage(this, getString(R.string.AVL_PROFILE_ERROR));
        return false;
      } else if (TextUtils.isEmpty(avlRoleDept.getText())) {
        SelneVioUtils.showToastMessage(this, getString(R.string.AVL_DEPT_ERROR));
        return false;
      } else if (Arrays.asList(DelegateUserSavedObject.INSTANCE.getProfileIds().split(","))
          .contains(DelegateUserSavedObject.INSTANCE.getCurrentProfile().getProfileId())
          && Arrays.asList(DelegateUserSavedObject.INSTANCE.getDepartmentIds().split(","))
          .contains(DelegateUserSavedObject.INSTANCE.getCurrentDepartment().getDeptId())) {
        SelneVioUtils.showToastMessage(this, getString((R.string.SAME_PROFILE_DEPT_ERROR)));
        return false;
      }
    }
    return true;
  }

  private void saveDelegateUser() {
    if (checkForValidDelegation()) {
      try {
        // The service is built on each save. Any exception thrown from here up to enqueue is
        // caught by the handler at the end.
        DelegateUserApi delegateApi = ServiceFactory.INSTANCE.createServiceForProduct(this, DelegateUserApi.class,
            768);

        // The dialog is shown before the request and is closed in onFailure, in the catch block
        // and in any HTTP response.
        RSPProgressDialog.INSTANCE.show(this);
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();
        // The session auth token goes into both the authToken and Referer headers, and is also
        // passed to addDelegateUsers as a separate argument.
        headers.put("authToken", RSPSession.getInstance().getAuthToken());
        headers.put("Referer", RSPSession.getInstance().getAuthToken());
        // Sends the mode flag, "U" or "R" as set by onClick and initData, so the server can read
        // the remaining parameters in the right mode.
        params.put("byuserOrProf", DelegateUserSavedObject.INSTANCE.getUserId());
        if (radioByUser.isChecked()) {
          // In user mode each parameter carries a single id, and an empty string is sent for any
          // choice not made. Note the crossing: uDeptId takes the secondary department and
          // AVL_RADIO_DEPT the primary one.
          params.put("uProfId", DelegateUserSavedObject.INSTANCE.getPrimaryProfile() != null
              ? DelegateUserSavedObject.INSTANCE.getPrimaryProfile().getProfileId() : "");
          params.put("AVL_RADIO_PROF",
              DelegateUserSavedObject.INSTANCE.getSecondaryProfile() != null
                  ? DelegateUserSavedObject.INSTANCE.getSecondaryProfile().getProfileId() : "");
          params.put("uDeptId", DelegateUserSavedObject.INSTANCE.getSecondaryDepartment() != null
              ? DelegateUserSavedObject.INSTANCE.getSecondaryDepartment().getDeptId() : "");
          params.put("AVL_RADIO_DEPT",
              DelegateUserSavedObject.INSTANCE.getPrimaryDepartment() != null
                  ? DelegateUserSavedObject.INSTANCE.getPrimaryDepartment().getDeptId() : "");
          params.put("selUnavailUsers",
              DelegateUserSavedObject.INSTANCE.getUserInfo() != null ?
                  DelegateUserSavedObject.INSTANCE.getUserInfo().getUserId() : "");
          params.put("selAvailUsers",
              DelegateUserSavedObject.INSTANCE.getSavedUserInfo() != null ?
                  DelegateUserSavedObject.INSTANCE.getSavedUserInfo().getUserId() : "");
        } else {
          // In role mode the unavailable side sends the comma-joined ids from getProfileIds and
          // getDepartmentIds, and the available side sends single ids.
          params.put("uProfId",
              DelegateUserSavedObject.INSTANCE.getProfileList() != null ? DelegateUserSavedObject.INSTANCE.getProfileIds()
                  : "");
          params.put("AVL_RADIO_PROF", DelegateUserSavedObject.INSTANCE.getCurrentProfile() != null ?
              DelegateUserSavedObject.INSTANCE.getCurrentProfile().getProfileId() : "");
          params.put("uDeptId",
              DelegateUserSavedObject.INSTANCE.getDepartmentList() != null ? DelegateUserSavedObject.INSTANCE
                  .getDepartmentIds() : "");
          params.put("AVL_RADIO_DEPT", DelegateUserSavedObject.INSTANCE.getCurrentDepartment() != null ?
              DelegateUserSavedObject.INSTANCE.getCurrentDepartment().getDeptId() : "");
        }
        // Both dates are the formatted strings stored by setDate; validation has already required
        // that both fields show a date.
        params.put("stDate", DelegateUserSavedObject.INSTANCE.getUserName());
        params.put("endDate", DelegateUserSavedObject.INSTANCE.getUserToken());
        delegateApi.addDelegateUsers(headers,RSPSession.getInstance().getAuthToken(), params)
            .enqueue(new Callback<DelegateResponse>() {
              @Override
              public void onResponse(@NonNull Call<DelegateResponse> call,
                  @NonNull Response<DelegateResponse> response) {
                RSPProgressDialog.INSTANCE.stop(AddDelegateUserActivity.this);
                // A non-2xx response only closes the dialog, with no message to the user.
                if (response.isSuccessful()) {
                  // Success requires a body whose meta status equals "OK". The screen then shows
                  // the body message, returns RESULT_OK to the caller and closes.
                  if (response.body() != null && response.body().getMeta() != null
                      && "OK".equals(response.body().getMeta().getStatus())) {
                    SelneVioUtils
                        .showToastMessage(AddDelegateUserActivity.this, response.body().getMessage());
                    setResult(RESULT_OK);
                    finish();
                  } else if (response.body() != null && response.body().getMeta() != null) {
                    SelneVioUtils.showToastMessage(AddDelegateUserActivity.this,
                        response.body().getMeta().getMessage());
                  }
                }
              }

              @Override
              public void onFailure(@Nullable Call<DelegateResponse> call, @NonNull Throwable t) {
                RSPProgressDialog.INSTANCE.stop(AddDelegateUserActivity.this);
                // Network or conversion failures are logged only; no message is shown to the user.
                RflxLoggerUtil.INSTANCE.i(TAG, t.toString());
              }

            });
      } catch (Exception e) {
        // Logs the exception and closes the dialog, which may already be showing if the failure
        // came after show.
        RflxLoggerUtil.INSTANCE.i(TAG, e.toString());
        RSPProgressDialog.INSTANCE.stop(this);
      }
    }
  }
}
