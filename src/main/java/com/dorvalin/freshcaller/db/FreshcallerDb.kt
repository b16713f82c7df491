/*
 * Room database that declares one abstract accessor returning the CallDataSource2 DAO.
 */
package com.dorvalin.freshcaller.db

import androidx.room.RoomDatabase
import unnamed.CallDataSource2

abstract class FreshcallerDb : RoomDatabase() {
    abstract fun getDao(): CallDataSource2
}
