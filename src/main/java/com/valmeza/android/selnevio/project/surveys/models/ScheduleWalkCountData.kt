package com.valmeza.android.selnevio.project.surveys.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "scheduleWalkCountData")
class ScheduleWalkCountData
    (
    @PrimaryKey(autoGenerate = true) var serialID: Int? = 1,
    @ColumnInfo(name = "referenceData") var referenceData: String? = null,
    @ColumnInfo(name = "scheduleWalkCount") var scheduleWalkCount : Int? = 0
) : Serializable
