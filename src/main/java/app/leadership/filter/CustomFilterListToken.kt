/*
 * Captures the generic list type Gson needs to parse the custom saved filters.
 */
package app.leadership.filter

import com.google.gson.reflect.TypeToken
import com.valmeza.android.selnevio.project.leadership.models.LscSavedFilterModel

internal class CustomFilterListToken : TypeToken<ArrayList<LscSavedFilterModel>>()
