/*
 * Tests DBUtil's reads and writes of dictionary and address rows in the DBFlow database, which is
 * set up before every test. dictionary() builds rows under INDUSTRY_TYPE_CODE, and saveModels
 * writes them in the background, so awaitName polls getDictionaryByCode until the expected name
 * appears. address() writes address rows at once through model.save(), beside the rows the app
 * ships, and the test then reads them back by code, by name and by parent.
 */
package www.fen360.com.data.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import www.fen360.com.data.db.AddressModel;
import www.fen360.com.data.db.BaseDictionaryModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBUtilTest {

    @Before
    public void initDatabase() {
        // As SplashActivity does at start.
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    /** Synced dictionary rows are saved in the background and read back; a later sync updates them. */
    @Test
    public void dictionarySavedAndReadBack() throws InterruptedException {
        DBUtil.saveModels(Arrays.asList(dictionary(1, "金融行业"), dictionary(2, "汽车行业")));
        // Waiting on code 2 before counting keeps the size check from racing the background save.
        awaitName(2, "汽车行业");
        assertEquals(2, DBUtil.getDictionaryByTypeCode(DBUtil.INDUSTRY_TYPE_CODE).size());

        // Saving code 2 again with a new name updates the row rather than adding one, so the count
        // stays at 2.
        DBUtil.saveModels(Collections.singletonList(dictionary(2, "其他行业")));
        awaitName(2, "其他行业");
        assertEquals(2, DBUtil.getDictionaryByTypeCode(DBUtil.INDUSTRY_TYPE_CODE).size());
        assertEquals(0, DBUtil.getDictionaryByTypeCode("OTHER_TYPE_CODE").size());
    }

    /** Address rows are read back by code and name; a parent's children leave out STATUS 2 and come in CITY_ID order. */
    @Test
    public void addressRowsPickedByParent() {
        // Beside the rows the app ships, which hold no 710000 province.
        address(710000, 0, "台湾省", 1);
        address(710300, 710000, "台中市", 1);
        address(710100, 710000, "台北市", 1);
        address(710200, 710000, "高雄市", 2);
        // This row has another parent and must not show up under 710000.
        address(460100, 460000, "海口市", 1);

        assertEquals("台中市", DBUtil.getAddressByCode(710300).NAME);
        assertEquals(710000, DBUtil.getAddressByName("台中市").PARENT_ID);
        assertNull(DBUtil.getAddressByCode(710500));
        List<Integer> ids = new ArrayList<>();
        for (AddressModel city : DBUtil.getAddressByParentCodeSyn(710000)) {
            ids.add(city.CITY_ID);
        }
        // Saved as 710300 before 710100, the children still come back as 710100 then 710300, and
        // 710200 with STATUS 2 is absent.
        assertEquals(Arrays.asList(710100, 710300), ids);
        List<AddressModel> provinces = DBUtil.getAddressByParentCodeSyn(DBUtil.PROVINCE_PARENT_CODE);
        // The added 710000 comes back last among the provinces, in line with CITY_ID order.
        assertEquals(710000, provinces.get(provinces.size() - 1).CITY_ID);
    }

    private static BaseDictionaryModel dictionary(int code, String name) {
        BaseDictionaryModel model = new BaseDictionaryModel();
        model.dictionaryId = code;
        model.dictionaryCode = code;
        model.dictionaryName = name;
        model.typeCode = DBUtil.INDUSTRY_TYPE_CODE;
        model.typeName = "从事行业";
        model.sort = code;
        return model;
    }

    private static void address(int cityId, int parentId, String name, int status) {
        AddressModel model = new AddressModel();
        model.CITY_ID = cityId;
        model.PARENT_ID = parentId;
        model.NAME = name;
        model.STATUS = status;
        model.save();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), and returns once the row shows the
     * name; if it never does, the final assertEquals reports the last name read.
     */
    private static void awaitName(int code, String name) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            BaseDictionaryModel model = DBUtil.getDictionaryByCode(code);
            if (model != null && name.equals(model.dictionaryName)) {
                return;
            }
            Thread.sleep(50);
        }
        assertEquals(name, DBUtil.getDictionaryByCode(code).dictionaryName);
    }
}
