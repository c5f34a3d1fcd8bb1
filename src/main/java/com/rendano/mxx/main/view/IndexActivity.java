/*
 * Shows a full-screen, portrait pager of guide images followed by a final page where the user
 * picks a character type. onCreate decides where the images come from: a cache subdirectory or the
 * bundled "index" assets. It fills baseUrl and guideFiles, and the pager adapter reads both to
 * build each page. A choice on the last page stores the character code, opens MainActivity and
 * closes this screen.
 */
package com.rendano.mxx.main.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendano.mcc.R;
import com.rendano.mxx.CacheDataManager;
import com.rendano.mxx.main.MainActivity;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.sp.SharePreferenceHelper;
import com.norvario.common.utils.FileUtils;
import com.norvario.common.utils.RxUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import www.fen360.com.data.params.ECharacter;

public class IndexActivity extends AppCompatActivity{
    @BindView(R.id.pager_index)
    ViewPager pager_index;
    /**
     * Prefix joined with each entry of guideFiles to form an image path. Each value set in
     * onCreate ends with a separator, so bare file names can be appended directly.
     */
    String baseUrl;
    /**
     * Names of the guide images, listed from the cache directory or the assets folder. It stays
     * null if neither listing succeeds, which leaves the pager with no pages at all.
     */
    String[] guideFiles;

    /**
     * Shared by the three selection handlers. It sets the "1.3.7" preference flag and stores the
     * chosen code before MainActivity is started. It then calls finish, so this guide is not left
     * on the back stack behind MainActivity.
     */
    private void selectCharacter(ECharacter eCharacter) {
        new SharePreferenceHelper(this).putBoolean("1.3.7",true);
        CacheDataManager.setCharacterType(this, eCharacter.code);
        MainActivity.start(this);
        finish();
    }

    final void selectOther() {
        selectCharacter(ECharacter.其他);
    }

    final void selectRealEstate() {
        selectCharacter(ECharacter.地产中介);
    }

    final void selectFinance() {
        selectCharacter(ECharacter.金融从业者);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the guide screen
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_index);
        ButterKnife.bind(this);

        // A positive stored guide_version sends the code to the cache directory first; otherwise
        // the bundled assets are used directly.
        boolean updateSuccess = new SharePreferenceHelper(this).getInt("guide_version") > 0;
        if (updateSuccess) {
            File file = new File(FileUtils.getCacheDirectory(this),"guideDir");
            // File.list returns null when the directory is missing or cannot be read, which
            // triggers the asset fallback below. An empty directory gives an empty array, so the
            // cache path is kept and only the selection page appears.
            guideFiles = file.list();
            if (guideFiles == null) {
                // Falls back to the bundled assets when the cache listing gave null. If this
                // listing also throws, guideFiles stays null.
                baseUrl = "file:///android_asset/index/";
                try {
                    guideFiles = getAssets().list("index");
                    Arrays.toString(guideFiles);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                baseUrl = file.getAbsolutePath() + File.separator;
            }
        } else {
            baseUrl = "file:///android_asset/index/";
            try {
                guideFiles = getAssets().list("index");
                Arrays.toString(guideFiles);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        pager_index.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // There is one page per guide file plus the trailing selection page. For example,
                // 3 files give 4 pages with the selection at position 3; an empty array gives only
                // the selection page, and null gives none.
                return guideFiles == null ? 0 : guideFiles.length + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page is keyed by its own root view, which is the object instantiateItem
                // returns.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // instantiateItem only ever returns views, so this check just guards the cast
                // before removal.
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View item;
                // The last position is always the selection page, so guideFiles[position] below is
                // read only for positions 0 to length - 1.
                if (position == getCount() - 1) {
                    // Inflated without attaching to the container, so the addView call below adds
                    // each page exactly once.
                    item = LayoutInflater.from(IndexActivity.this).inflate(R.layout.layout_select_character, container, false);
                    TextView tvJr = item.findViewById(R.id.tv_JR);
                    TextView tvZj = item.findViewById(R.id.tv_ZJ);
                    TextView tvOther = item.findViewById(R.id.tv_other);
                    RxUtils.onViewClick(tvJr, o -> selectFinance());
                    RxUtils.onViewClick(tvZj, o -> selectRealEstate());
                    RxUtils.onViewClick(tvOther, o -> selectOther());
                } else {
                    item = LayoutInflater.from(IndexActivity.this).inflate(R.layout.index_item, container, false);
                    ImageView imgIndex = item.findViewById(R.id.img_index);
                    // Loads from the cache directory's absolute path or from the asset URL prefix,
                    // followed by the file name at this position.
                    ImageUtils.loadImageWithPlaceholder(IndexActivity.this, imgIndex, baseUrl + guideFiles[position],null);
                }
                AutoUtils.auto(item);
                container.addView(item);
                return item;
            }
        });
    }

}
