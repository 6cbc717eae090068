/*
 * Callback contract through which search screens report a changed criteria selection and forward
 * activity results.
 */
package search.callback;

import android.content.Intent;

import com.valmeza.android.selnevio.project.smartserach.models.SearchCriteriaModel;

public interface SearchActionCallback {
    void onCriteriaChanged(int selectedType, SearchCriteriaModel modelData);
    void onActivityResultHandled(int requestCode, int resultCode, Intent data);
}
