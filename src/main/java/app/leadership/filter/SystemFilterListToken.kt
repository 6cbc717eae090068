/*
 * Captures the generic list type Gson needs to parse the system saved filters.
 */
package app.leadership.filter

import com.google.gson.reflect.TypeToken
import com.valmeza.android.selnevio.project.leadership.models.LscSavedFilterModel

internal class SystemFilterListToken : TypeToken<ArrayList<LscSavedFilterModel>>()
