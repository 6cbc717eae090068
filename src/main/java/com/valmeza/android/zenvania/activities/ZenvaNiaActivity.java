package com.valmeza.android.zenvania.activities;

import android.os.Bundle;

import com.valmeza.android.components.activities.RflxActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaFilterResponse;

import java.util.HashMap;

import app.zenvania.details.ZenvaNiaInboxFragment;
import app.zenvania.loader.InboxFilterLoader;

/**
 * The store work inbox: loads the inbox's filter data, then shows the inbox with it (the filter
 * screen the inbox opens needs that data). Without filter data it shows the error and closes.
 */
public class ZenvaNiaActivity extends RflxActivity implements LoaderCallbacks<ZenvaNiaFilterResponse> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_work_inbox);
        if (savedInstanceState == null) {
            RSPProgressDialog.INSTANCE.show(this);
            new InboxFilterLoader(this, new HashMap<>(), this).load();
        }
    }

    @Override
    public void onSuccess(ZenvaNiaFilterResponse response) {
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                    ZenvaNiaInboxFragment.newInstance(response.getFilterData(), this)).commitAllowingStateLoss();
        }
    }

    @Override
    public void onFail(LoaderError error) {
        SelneVioUtils.showToastMessage(this, error.getMessage());
        finish();
    }
}
