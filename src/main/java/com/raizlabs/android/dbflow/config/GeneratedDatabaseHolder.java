package com.raizlabs.android.dbflow.config;

import www.fen360.com.data.db.AddressDB;
import www.fen360.com.data.db.AddressModel_Adapter;
import www.fen360.com.data.db.BaseDictionaryModel_Adapter;
import www.fen360.com.data.db.MxxDB;

/**
 * The app's databases and their tables, which FlowManager.init loads: the dictionary in MxxDB,
 * the address rows in AddressDB.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        DatabaseDefinition mxxDB = new DatabaseDefinition(MxxDB.class, MxxDB.NAME, MxxDB.VERSION);
        mxxDB.addModelAdapter(new BaseDictionaryModel_Adapter(this, mxxDB));
        putDatabase(mxxDB);
        DatabaseDefinition addressDB = new DatabaseDefinition(AddressDB.class, AddressDB.NAME, AddressDB.VERSION);
        addressDB.addModelAdapter(new AddressModel_Adapter(this, addressDB));
        putDatabase(addressDB);
    }
}
