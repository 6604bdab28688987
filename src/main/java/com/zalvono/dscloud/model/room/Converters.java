package com.zalvono.dscloud.model.room;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

/**
 * Room type converters: a Date is stored as its milliseconds; null stays null both ways.
 */
public class Converters {

    public Converters() { }

    @TypeConverter
    public Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }
}
