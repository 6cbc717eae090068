/*
 * RecyclerView holder that shows one captured signature with its date and signer name. bind builds
 * the image URL from a base address given by UrlUtils and an endpoint template. It fills that
 * template with the session's domain id, the fixed source "QUESTION_SIGNATURE", the signature's
 * file key and the session auth token. Glide then loads the image as a bitmap into the signature
 * view.
 */
package com.valmeza.android.selnevio.project.surveys.responder.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.SignatureData;
import com.valmeza.android.selnevio.utils.GlideHeaderFactory;
import com.valmeza.android.selnevio.utils.SelneVioUtils;

import java.util.ArrayList;
import java.util.List;

public class SignatureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView dateView;
    private TextView nameView;
    private ImageView signatureView;

    public SignatureViewHolder(View itemView) {
        super(itemView);
        dateView = (TextView) itemView.findViewById(R.id.date);
        nameView = (TextView) itemView.findViewById(R.id.signature_name);
        signatureView = (ImageView) itemView.findViewById(R.id.signature);
    }

    public void bind(final Context context, SignatureData signatureModel) {
        // The four values are listed in the same order as the four $$ placeholders in the endpoint
        // template below: domain id, file source, file key, auth token.
        List<String> fillments = new ArrayList<>();
        fillments.add(RSPSession.getInstance().getDomainId());
        fillments.add("QUESTION_SIGNATURE");
        fillments.add(signatureModel.fileKey);
        fillments.add(RSPSession.getInstance().getAuthToken());

        UrlUtils urlUtils = new UrlUtils(context);
        String url = urlUtils.getUrl(512);
        String endpoint = SelneVioUtils.fillPlaceholders(
                "appView/dvcImgProvider.jsp?domainId=$$&fileSource=$$&fileKey=$$&authToken=$$",
                fillments);
        // The filled endpoint is appended straight onto the base URL from UrlUtils.
        url += endpoint;
        // Loading into the same ImageView through Glide replaces any earlier request for it, so a
        // recycled row shows only the newly bound signature.
        Glide.with(context)
                .asBitmap()
                .load(GlideHeaderFactory.buildGlideUrl(url, false))
                .into(signatureView);

        // The date string is shown exactly as stored in the signature data.
        dateView.setText(signatureModel.date);

        // When the name is empty, the name view is cleared.
        if (!TextUtils.isEmpty(signatureModel.getName())) {
            nameView.setText(signatureModel.getName());
        } else {
            nameView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        final Context context = v.getContext();

    }
}
