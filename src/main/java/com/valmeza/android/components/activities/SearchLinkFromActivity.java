/*
 * Lets the user look up forms by access key and link one of them to the form passed in the model
 * extra. Find sends the typed key, together with the current form's access key, to
 * WalkFormApi.validateAccessKey. The returned valid keys fill the list, and picking one enables
 * Link. linkForm then sends both forms' keys, names and descriptions. A successful link posts
 * TextFlagHolder(true) on EventBus, and the activity closes after any link response. The typed key
 * and the chosen entry survive recreation through the saved-instance bundle and are looked up
 * again in onResume.
 */
package com.valmeza.android.components.activities;

import app.pulse.feed.TextFlagHolder;
import app.annotations.adapter.ValidAccessKeyAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.models.LinkedForm;
import com.valmeza.android.selnevio.project.surveys.models.ValidAccessKey;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchLinkFromActivity extends RflxActivity implements View.OnClickListener {
    private static final String TAG = "SearchLinkFromActivity";
    /**
     * Form to link from, read from the model extra in onCreate. Both network calls dereference it,
     * so they expect it to be set.
     */
    private FormModel    formModel;
    private EditText     edtFormAccessKey;
    private TextView     errMsg;
    private RecyclerView rvLinkForm;
    private Button       btnFindForm;
    private Button       btnLinkForm;

    /**
     * Entry picked in the list. While it is null, onClick ignores the Link button.
     */
    private ValidAccessKey selectedAccessKey;
    /**
     * Last key sent for validation. onResume repeats the lookup whenever it is non-empty.
     */
    private String         accessKeyString;

    private void initToolbarLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        // Set title
        TextView toolBarTitle = toolbar.findViewById(androidx.media.R.id.title);
        String   title        = getString(com.valmeza.android.utils.R.string.KEY_SEARCH);

        // The text goes to a toolbar view with androidx.media's title id when one exists. setTitle
        // receives the same text just below either way.
        if (toolBarTitle != null) {
            toolBarTitle.setText(title);
        } else {
            setTitle(title);
        }

        setTitle(title);

        // Set back navigation
        ImageButton backButton = toolbar.findViewById(R.id.ib_back_navigation);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // On tablets the back button shows the delete icon but still calls onBackPressed.
        if (AndroidUtils.isTab(SearchLinkFromActivity.this)) {
            backButton.setImageResource(R.drawable.ic_action_delete);
        }
    }

    private void initView() {
        edtFormAccessKey = findViewById(R.id.edtFormAccessKey);
        errMsg = findViewById(R.id.errMsg);
        rvLinkForm = findViewById(R.id.rvLinkForm);
        rvLinkForm.setLayoutManager(new LinearLayoutManager(this));
        // The list starts with no adapter; setFormList installs one once a lookup returns keys.
        rvLinkForm.setAdapter(null);
        btnFindForm = findViewById(R.id.btnFindForm);
        btnLinkForm = findViewById(R.id.btnLinkForm);
        btnFindForm.setOnClickListener(this);
        btnLinkForm.setOnClickListener(this);
        // Half opacity until a non-null key is selected in setFormList. The dimming is only
        // visual, and onClick does the gating.
        btnLinkForm.setAlpha(0.5f);
    }

    /**
     * Needs both formModel and selectedAccessKey. The message starts as ART_ERROR. It becomes the
     * success text only for an HTTP success whose body status equals AppConstants.statusOk
     * ignoring case, and that case also posts TextFlagHolder(true). After any response the toast
     * shows and the activity finishes. A network failure instead logs, toasts ART_ERROR and leaves
     * the screen open.
     */
    private void linkForm() {
        RSPProgressDialog.INSTANCE.show(this);
        ServiceFactory.INSTANCE.createServiceForProduct(this, WalkFormApi.class, 512).linkForm(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getAuthToken(), RSPSession.getInstance().getLangCode(), formModel.getFormSummary().getFormAccessKey(), selectedAccessKey.getFormAccessKey(), formModel.getModelName(), formModel.getModelDescription(), selectedAccessKey.getName(), selectedAccessKey.getDescription(), "F").enqueue(new Callback < LinkedForm > () {
            @Override
            public void onFailure(@NonNull Call < LinkedForm > call, @NonNull Throwable t) {
                RSPProgressDialog.INSTANCE.stop(SearchLinkFromActivity.this);
                RflxLoggerUtil.INSTANCE.logException(TAG, t);
                SelneVioUtils.showToastMessage(SearchLinkFromActivity.this, SearchLinkFromActivity.this.getString(R.string.ART_ERROR));
            }

            @Override
            public void onResponse(Call < LinkedForm > call, Response < LinkedForm > response) {
                RSPProgressDialog.INSTANCE.stop(SearchLinkFromActivity.this);
                String msg = SearchLinkFromActivity.this.getString(R.string.ART_ERROR);

                if (response.isSuccessful()) {
                    LinkedForm form = response.body();

                    if (form != null && AppConstants.statusOk.equalsIgnoreCase(form.getStatus())) {
                        msg = SearchLinkFromActivity.this.getString(com.valmeza.android.utils.R.string.ACTION_INITIATED_SUCCESSFULLY);
                        EventBus.getDefault().post(new TextFlagHolder(true));
                    }
                }

                SelneVioUtils.showToastMessage(SearchLinkFromActivity.this, msg);
                SearchLinkFromActivity.this.finish();
            }
        });
    }

    /**
     * A non-empty message hides the list and shows the text. Null or empty hides the message and
     * shows the list again.
     */
    private void setError(String err) {
        if (!TextUtils.isEmpty(err)) {
            rvLinkForm.setVisibility(View.GONE);
            errMsg.setVisibility(View.VISIBLE);
            errMsg.setText(err);
        } else {
            rvLinkForm.setVisibility(View.VISIBLE);
            errMsg.setVisibility(View.GONE);
        }
    }

    private void setFormList(List < ValidAccessKey > data) {
        setError(null);
        // A null selection from the adapter is stored but leaves the Link button's opacity
        // unchanged; a non-null one raises it to full.
        ValidAccessKeyAdapter adapter = new ValidAccessKeyAdapter(data, new ValidAccessKeyAdapter.OnKeySelectListener() {
            @Override
            public void onSelect(ValidAccessKey key) {
                selectedAccessKey = key;

                if (selectedAccessKey != null) {
                    btnLinkForm.setAlpha(1);
                }
            }
        });

        // Hands the current selection to the new adapter. This matters on the onResume path, where
        // selectedAccessKey is not cleared before the lookup.
        adapter.setSelectedKey(selectedAccessKey);
        rvLinkForm.setAdapter(adapter);
    }

    /**
     * On an OK status with a non-empty valid key list, the list is filled. On OK with no list, or
     * on any other status, the server's error message is shown, or ART_ERROR when that message is
     * empty. An HTTP error, a null body or a network failure shows ART_ERROR.
     */
    private void validateAccessKey(String key) {
        RSPProgressDialog.INSTANCE.show(this);
        ServiceFactory.INSTANCE.createService(this, WalkFormApi.class).validateAccessKey(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getAuthToken(), RSPSession.getInstance().getLangCode(), formModel.getFormSummary().getFormAccessKey(), key, "F").enqueue(new Callback < LinkedForm > () {
            @Override
            public void onFailure(Call < LinkedForm > call, Throwable t) {
                RSPProgressDialog.INSTANCE.stop(SearchLinkFromActivity.this);
                RflxLoggerUtil.INSTANCE.logException(TAG, t);
                SearchLinkFromActivity.this.setError(SearchLinkFromActivity.this.getString(R.string.ART_ERROR));
            }

            @Override
            public void onResponse(Call < LinkedForm > call, Response < LinkedForm > response) {
                RSPProgressDialog.INSTANCE.stop(SearchLinkFromActivity.this);

                if (response.isSuccessful()) {
                    LinkedForm form = response.body();

                    if (form != null) {
                        String msg;

                        if (AppConstants.statusOk.equalsIgnoreCase(form.getStatus())) {
                            if (form.getLinkedFormResponse() != null && !SelneVioUtils.isListEmpty(form.getLinkedFormResponse().getValidAccessKeyFormList())) {
                                SearchLinkFromActivity.this.setFormList(form.getLinkedFormResponse().getValidAccessKeyFormList());

                                return;
                            } else {
                                msg = TextUtils.isEmpty(form.getErrorMsg()) ? SearchLinkFromActivity.this.getString(R.string.ART_ERROR) : form.getErrorMsg();
                            }
                        } else {
                            msg = TextUtils.isEmpty(form.getErrorMsg()) ? SearchLinkFromActivity.this.getString(R.string.ART_ERROR) : form.getErrorMsg();
                        }

                        setError(msg);

                        return;
                    }
                }

                SearchLinkFromActivity.this.setError(SearchLinkFromActivity.this.getString(R.string.ART_ERROR));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Find with an empty field shows INVALID_ACCESS_KEY without sending a request. Otherwise
        // the previous selection is dropped before the new lookup. Link acts only when an entry is
        // selected.
        if (v.getId() == R.id.btnFindForm) {
            if (TextUtils.isEmpty(edtFormAccessKey.getText().toString())) {
                setError(getString(com.valmeza.android.utils.R.string.INVALID_ACCESS_KEY));
            } else {
                selectedAccessKey = null;
                accessKeyString = edtFormAccessKey.getText().toString();
                validateAccessKey(accessKeyString);
            }
        } else if (v.getId() == R.id.btnLinkForm && selectedAccessKey != null) {
            linkForm();
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_search_link_from);
        Serializable serializable = getIntent().getSerializableExtra("model");

        // Anything other than a FormModel under the model extra leaves formModel null.
        if (serializable instanceof FormModel) {
            formModel = (FormModel) serializable;
        }

        initToolbarLayout();
        initView();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart and before onResume, so the restored key is in place when onResume
        // refills the field and repeats the lookup.
        super.onRestoreInstanceState(savedInstanceState);
        selectedAccessKey = (ValidAccessKey) savedInstanceState.getSerializable("selectedAccessKey");
        accessKeyString = savedInstanceState.getString("accessKeyString");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume with a stored key sends the lookup again. For example, returning from
        // another screen refreshes the list and keeps selectedAccessKey.
        if (!TextUtils.isEmpty(accessKeyString)) {
            edtFormAccessKey.setText(accessKeyString);
            validateAccessKey(accessKeyString);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values go into the bundle as Serializable. The key is a String, so getString reads
        // it back in onRestoreInstanceState.
        outState.putSerializable("selectedAccessKey", selectedAccessKey);
        outState.putSerializable("accessKeyString", accessKeyString);
    }
}
