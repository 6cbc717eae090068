/*
 * Gives Gson a reified type token for reading OrgExclLvl values.
 */
package com.valmeza.android.selnevio.project.surveys.workers

import com.google.gson.reflect.TypeToken
import com.valmeza.android.selnevio.project.leadership.models.OrgExclLvl

class OrgLvlTypeToken : TypeToken<OrgExclLvl>() {
}
