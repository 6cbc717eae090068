/*
 * Callbacks for a view that requests annotation data, gets the loaded list and learns an
 * annotation was added.
 */
package app.annotation.callback;

import com.valmeza.android.selnevio.project.surveys.models.AnnotationDataResponse;

import java.util.ArrayList;

public interface AnnotationDataView {

    public void retriveViewData();
    public void setData(ArrayList<AnnotationDataResponse> dataArr);
    public void annotationAdded();
}
