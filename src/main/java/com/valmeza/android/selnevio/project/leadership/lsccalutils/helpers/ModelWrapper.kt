package com.valmeza.android.selnevio.project.leadership.lsccalutils.helpers

import com.valmeza.android.selnevio.project.leadership.lsccalutils.models.CalendarDay

/** EventBus payload for a tapped day cell. */
class ModelWrapper(val model: CalendarDay)
