package com.dorvalin.freshcaller.db

import unnamed.BaseDatabase
import unnamed.CallDataSource2

abstract class FreshcallerDb : BaseDatabase() {
    /**
     * Abstract, so a concrete database subclass supplies the data source instance.
     */
    abstract val dao: CallDataSource2
}
