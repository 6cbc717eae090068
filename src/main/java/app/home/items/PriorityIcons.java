/*
 * Chooses the icon for a priority level in list rows. The singleton loads the configured priority
 * entries once from GlobalData and falls back to an empty list. reset discards the instance so the
 * next getInstance reloads them. Both load methods first draw a generated number bitmap as a
 * placeholder, then fetch a remote image with Glide and keep the placeholder as the error image.
 * loadPriorityIcon fetches remotely only for entries whose image starts with "FILE";
 * loadIconWithParams always builds a URL from the caller's query string.
 */
package app.home.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.PriorityData;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.storage.GlobalData;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PriorityIcons {
    private static PriorityIcons instance;
    /**
     * Static list shared by every instance and replaced whenever a new instance is built.
     */
    private static ArrayList<PriorityData> priorities;
    private PriorityIcons(){
        Type type = new TypeToken<ArrayList<PriorityData>>(){}.getType();
        priorities = (ArrayList<PriorityData>) GlobalData.getInstance().get("14", type);
        if(SelneVioUtils.isListEmpty(priorities)){
            priorities = new ArrayList<PriorityData>(0);
        }
    }

    public static PriorityIcons getInstance(){
        if(instance == null){
            instance = new PriorityIcons();
        }
        return instance;
    }

    public static void reset(){
        instance = null;
    }

    public void loadPriorityIcon(ImageView image, int priority){
        Context context = image.getContext();
        PriorityData imgData = null;
        // Lookup uses a PriorityData that carries only the priority, so a match depends on how
        // PriorityData compares entries.
        PriorityData lookupKey = new PriorityData();
        lookupKey.setPriority(priority);
        if(priorities != null && priorities.contains(lookupKey)){
            imgData = priorities.get(priorities.indexOf(lookupKey));
        }else if(priority < 1 || priority > 10){
            priority = 9;
        }
        String priorityText = "";
        if(priority >= 1 && priority <=10) {
            priorityText = String.valueOf(priority);
        }else {
            priorityText = String.valueOf(10);
        }

        Bitmap placeHolder = SelneVioUtils.loadPriorityIcon(context, priorityText);
        if (imgData != null && !TextUtils.isEmpty(imgData.getImage()) && imgData.getImage().startsWith("FILE")) {
            StringBuilder imageUrl = new StringBuilder();
            // The URL names the PRIORITY file source and uses the priority as fileKey, with the
            // session's domain id and auth token appended.
            imageUrl.append(String.format("%1$sappView/dvcImgProvider.jsp?" +
                            "domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s",
                    SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(), "PRIORITY", String.valueOf(priority), RSPSession.getInstance().getAuthToken()));
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(context).load(imageUrl.toString()).apply(new RequestOptions().error(new BitmapDrawable(context.getResources(), placeHolder)))
                        .into(image);
            } else {
                image.setImageBitmap(placeHolder);
            }
        } else {
            image.setImageBitmap(placeHolder);
        }
    }

    /**
     * Builds the provider URL from caller-supplied query parameters. An out-of-range priority, for
     * example 0 or 15, shows "10" on the placeholder.
     */
    public void loadIconWithParams(ImageView image, int priority, String params){

        Context context = image.getContext();
        String priorityText = "";
        if(priority >= 1 && priority <=10) {
            priorityText = String.valueOf(priority);
        }else {
            priority = 10;
            priorityText = String.valueOf(priority);
        }

        Bitmap placeHolder = SelneVioUtils.loadPriorityIcon(context, priorityText);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format("%sappView/dvcImgProvider.jsp?%s&authToken=%s",
                SelneVioUtils.getBaseUrl(context), params, RSPSession.getInstance().getAuthToken()));

        if (!TextUtils.isEmpty(stringBuilder)) {
            Glide.with(context).asBitmap().load(stringBuilder.toString()).apply(new RequestOptions().error(new BitmapDrawable(context.getResources(), placeHolder))).into(image);
        } else {
            image.setImageBitmap(placeHolder);
        }
    }



}
