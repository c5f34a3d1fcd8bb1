package www.fen360.com.data.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import www.fen360.com.data.db.AddressModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressDBTest {

    /** On a fresh install the address rows come from the AddressDB.db the app ships in its assets. */
    @Test
    public void shippedAddressRowsReadOnFreshInstall() {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());

        AddressModel city = DBUtil.getAddressByName("深圳市");
        assertEquals(440300, city.CITY_ID);
        assertEquals("广东省", DBUtil.getAddressByCode(city.PARENT_ID).NAME);
        // every province, city and county of the mainland, named as the shipped rows are
        assertEquals(31, DBUtil.getAddressByParentCodeSyn(DBUtil.PROVINCE_PARENT_CODE).size());
        assertEquals("四川省", DBUtil.getAddressByCode(DBUtil.getAddressByName("成都市").PARENT_ID).NAME);
        assertEquals("北京", DBUtil.getAddressByCode(DBUtil.getAddressByName("北京市").PARENT_ID).NAME);
        assertEquals("武侯区", DBUtil.getAddressByCode(510107).NAME);
    }
}
