/*
 * Reads region and dictionary rows from the local DBFlow database and turns region rows into the
 * picker library's Province, City and County trees. Regions form a hierarchy through PARENT_ID:
 * provinces have parent 0, cities point at a province's CITY_ID, and counties point at a city's.
 * Finished province trees are cached per depth type in a static map that the synchronized methods
 * share. Model lists are written in a background transaction.
 */
package www.fen360.com.data.utils;

import android.util.SparseArray;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import www.fen360.com.data.db.AddressModel;
import www.fen360.com.data.db.AddressModel_Table;
import www.fen360.com.data.db.BaseDictionaryModel;
import www.fen360.com.data.db.BaseDictionaryModel_Table;
import www.fen360.com.data.db.MxxDB;

public class DBUtil {

    public static final String INDUSTRY_TYPE_CODE = "INDUSTRY_TYPE_CODE";

    /**
     * Parent id that marks a row as a top-level province.
     */
    public static final int PROVINCE_PARENT_CODE = 0;

    /**
     * Keyed by the depth type passed to getProvinces. Entries are added but never removed, so a
     * tree is built once per type for the life of the process.
     */
    private static SparseArray<ArrayList<Province>> provinceMap = new SparseArray<>();

    private static ArrayList<Province> provinces;

    public static AddressModel getAddressByCode(int cityId) {
        // querySingle yields null when no row has this CITY_ID.
        return SQLite.select().from(AddressModel.class)
                .where(AddressModel_Table.CITY_ID.eq(cityId))
                .querySingle();
    }

    public static AddressModel getAddressByName(String name) {
        return SQLite.select().from(AddressModel.class)
                .where(AddressModel_Table.NAME.eq(name))
                .querySingle();
    }

    /**
     * Observable.just plus map defers the query until subscription; it then runs on the
     * computation scheduler and the list is delivered on the Android main thread.
     */
    public static Observable<List<AddressModel>> getAddressByParentCode(int parentCode) {
        return Observable
                .just(parentCode)
                .map(integer -> SQLite.select().from(AddressModel.class)
                        .where(AddressModel_Table.PARENT_ID.eq(integer))
                        .and(AddressModel_Table.STATUS.isNot(2))
                        .orderBy(AddressModel_Table.CITY_ID, true)
                        .queryList())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same filter and ascending CITY_ID order as getAddressByParentCode, but it runs on the
     * caller's thread. Rows with STATUS 2 are left out.
     */
    public static List<AddressModel> getAddressByParentCodeSyn(int parentCode) {
        return SQLite.select().from(AddressModel.class)
                .where(AddressModel_Table.PARENT_ID.eq(parentCode))
                .and(AddressModel_Table.STATUS.isNot(2))
                .orderBy(AddressModel_Table.CITY_ID, true)
                .queryList();
    }

    /**
     * Each City gets CITY_ID as a string id and parentCode as its province id. When
     * isContainCounty is true, one extra query per city loads its counties.
     */
    public static List<City> getCities(int parentCode, boolean isContainCounty) {
        List<AddressModel> addresses = getAddressByParentCodeSyn(parentCode);
        List<City> cities = new ArrayList<City>();
        for (AddressModel address : addresses) {
            City city = new City(address.CITY_ID + "", address.NAME);
            city.setProvinceId(parentCode + "");
            if (isContainCounty) {
                city.setCounties(getDistrict(address.CITY_ID));
            }
            cities.add(city);
        }
        return cities;
    }

    public static BaseDictionaryModel getDictionaryByCode(int code) {
        return SQLite.select().from(BaseDictionaryModel.class).where(BaseDictionaryModel_Table.dictionaryCode.eq(code)).querySingle();
    }

    public static List<BaseDictionaryModel> getDictionaryByTypeCode(String typeCode) {
        return SQLite.select().from(BaseDictionaryModel.class).where(BaseDictionaryModel_Table.typeCode.eq(typeCode)).queryList();
    }

    /**
     * Builds County entries for the children of one city, tagging each with the city's id as
     * parentCode.
     */
    public static List<County> getDistrict(int parentCode) {
        List<AddressModel> addresses = getAddressByParentCodeSyn(parentCode);
        List<County> districts = new ArrayList<County>();
        for (AddressModel address : addresses) {
            County county = new County(address.CITY_ID + "", address.NAME);
            county.setCityId(parentCode + "");
            districts.add(county);
        }
        return districts;
    }

    public static Observable<List<AddressModel>> getProvinceList() {
        return getAddressByParentCode(PROVINCE_PARENT_CODE);
    }


    /**
     * Type 3 yields province, city and county levels; type 2 yields provinces with cities only;
     * any other value yields provinces with no cities set. The cached list itself is returned, so
     * a caller that changes it changes what later callers get.
     */
    public static synchronized ArrayList<Province> getProvinces(int type) {
        ArrayList<Province> list = provinceMap.get(type);
        if (list == null) {
            List<AddressModel> addresses = getAddressByParentCodeSyn(PROVINCE_PARENT_CODE);
            list = new ArrayList<Province>();
            for (AddressModel address : addresses) {
                Province province = new Province(address.CITY_ID + "", address.NAME);
                switch (type) {
                    case 3:
                        province.setCities(getCities(address.CITY_ID,true));
                        break;
                    case 2:
                        province.setCities(getCities(address.CITY_ID, false));
                        break;
                }
                list.add(province);
            }
            provinceMap.put(type, list);
        }
        return list;
    }

    /**
     * Builds and caches the tree for this type ahead of first use. Since the method is
     * synchronized, the nested getProvinces call can take the same class lock again.
     */
    public static synchronized void initProvince(int type) {
        if (provinceMap.get(type) == null) {
            provinceMap.put(type, getProvinces(type));
        }
    }



    /**
     * 批量插入
     */
    public synchronized static void saveModels(List<? extends BaseModel> list) {
        try {
            // The transaction calls save on each model off the calling thread. An exception thrown
            // while building or starting it is reported to Bugly and not rethrown.
            FlowManager.getDatabase(MxxDB.class).beginTransactionAsync(
                    new ProcessModelTransaction.Builder<>(
                            (ProcessModelTransaction.ProcessModel<BaseModel>) BaseModel::save).addAll(list).build())
                    .execute();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

    }
}
