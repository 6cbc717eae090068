/*
 * Exposes a walk record as observable LiveData, looked up by its rowId through the DataFactory's
 * DAO.
 */
package app.teldalio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.valmeza.android.components.data.DataFactory
import com.valmeza.android.selnevio.data.entities.WalkModel

class WalkViewModel : ViewModel() {

    fun loadWalkModel(model: WalkModel) : LiveData<WalkModel?> {
        val dataFactory = DataFactory.getInstance()
        return dataFactory.getPulseDao().getModel(model.rowId)
    }
}
