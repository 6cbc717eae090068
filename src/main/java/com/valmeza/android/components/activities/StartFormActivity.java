/*
 * Shows a list of form templates fetched once in onCreate and opens a template's form link when
 * its row is tapped. A progress dialog covers the Retrofit call, and the response is parsed into
 * the templates field. The template names fill a plain list in the same order, so a row's position
 * indexes the template it opens. Until an adapter with names is set, and after a failure or an
 * empty result, the list shows its empty view.
 */
package com.valmeza.android.components.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.WalkFormApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormTemplate;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import org.json.JSONObject;

import java.util.ArrayList;

import app.webview.links.UrlManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Starts a new form: lists the form templates of the user's profile (getFormTemplates, model type
 * "F") and opens the picked template's form link, which UrlManager turns into the responder.
 */
public class StartFormActivity extends RflxActivity {

    /**
     * Filled only by the response callback and read by the click listener; index i here is row i
     * of the list adapter.
     */
    private final ArrayList<FormTemplate> templates = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_form);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(com.valmeza.android.utils.R.string.FORMS));
        final ListView formList = findViewById(R.id.formList);
        final TextView emptyView = findViewById(R.id.empty_tv);
        // ListView shows the empty view while it has no adapter or an empty one, which covers the
        // wait for the response as well as failures.
        formList.setEmptyView(emptyView);
        formList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new UrlManager(StartFormActivity.this).handleDeepLink(templates.get(position).getFormUrl());
            }
        });
        // Stopped in both onResponse and onFailure, so every finished call removes it.
        RSPProgressDialog.INSTANCE.show(this, "");
        ServiceFactory.INSTANCE.createServiceForProduct(this, WalkFormApi.class, 512)
                .getFormTemplates(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getProfileId(),
                        RSPSession.getInstance().getAuthToken(), "", RSPSession.getInstance().getLangCode(), "F")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        RSPProgressDialog.INSTANCE.stop(StartFormActivity.this);
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            // Any other status leaves templates unchanged, so the list shows the
                            // empty view.
                            if (AppConstants.statusOk.equalsIgnoreCase(obj.optString("status"))) {
                                ArrayList<FormTemplate> list = SelneVioUtils.createGson().fromJson(
                                        obj.getJSONObject("response").getJSONArray("formTemplates").toString(),
                                        new TypeToken<ArrayList<FormTemplate>>() {
                                        }.getType());
                                templates.addAll(list);
                            }
                        } catch (Exception e) {
                            // A missing body, malformed JSON, or a missing response or
                            // formTemplates key (getJSONObject and getJSONArray throw) lands here
                            // and is only logged. The list is still built below from whatever
                            // templates holds.
                            RflxLoggerUtil.INSTANCE.logException("StartFormActivity", e);
                        }
                        // Built after the try so that an adapter is set on every response, even an
                        // empty one.
                        ArrayList<String> names = new ArrayList<>();
                        for (FormTemplate template : templates) {
                            names.add(template.getFormName());
                        }
                        formList.setAdapter(new ArrayAdapter<>(StartFormActivity.this, android.R.layout.simple_list_item_1, names));
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On failure no adapter is set, so the empty view stays on screen next to
                        // the toast.
                        RSPProgressDialog.INSTANCE.stop(StartFormActivity.this);
                        SelneVioUtils.showToastResource(StartFormActivity.this, com.valmeza.android.utils.R.string.NO_DATA_MSG);
                    }
                });
    }
}
