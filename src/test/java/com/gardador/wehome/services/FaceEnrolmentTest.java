/*
 * Tests the community gate services against stubbed person and community rows, with native
 * graphics so picture bytes are really decoded. Helpers seed one province-to-community tree, pick
 * an address in the cascading dialog, make a real JPEG and feed it through the camera and crop
 * intents, and tap the face tile, reporting any dialog it raises. The tests follow a person from
 * the real-name prompt through submission, review, the prefilled face form and the entry history.
 * They also check the form's validation order and its refusal of non-image bytes, and look up a
 * person by phone within one community.
 */
package com.gardador.wehome.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.CompleteInfoActivity;
import com.gardador.wehome.activity.YSEnterHistoryActivity;
import com.gardador.wehome.activity.YSSearchInfoActivity;
import com.gardador.wehome.bean.YSSearchInfo;
import com.gardador.wehome.utils.PreferenceUtils;
import com.gardador.wehome.widget.PicTipDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Real-name verification, its review, and face enrolment for the community gate (pictures decoded for real). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceEnrolmentTest extends ServiceCase {

    private void communities() throws Exception {
        // One province, one city and one district hold two communities, 501 and 502. The address
        // helper picks the second one, so 502 is expected after submission.
        row("gatecommunities", "{provincialId:11,provincialName:'北京',cityList:[{cityId:1101,cityName:'北京市',areaList:[{areaId:110105,"
                + "areaName:'朝阳区',communityList:[{communityId:501,communityName:'阳光小区'},{communityId:502,communityName:'花园小区'}]}]}]}");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void untilToast(final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Depth-first search that returns the first ListView at or under the given view, or null when
     * there is none. It is how the address dialog's list is reached.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks province, city, district and the second community in the address dialog. */
    private static void address(CompleteInfoActivity form) throws Exception {
        click(form.findViewById(R.id.edt_address));
        // The same ListView serves every level of the address choice.
        final ListView places = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Indexes 0, 0, 0 and 1 pick the province, city and district, then the second community,
        // 花园小区 (502).
        for (int position : new int[]{0, 0, 0, 1}) {
            // Each level's items appear only after the previous pick, so a non-empty adapter is
            // awaited before every click.
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return places.getAdapter().getCount() > 0;
                }
            });
            places.performItemClick(null, position, 0);
        }
    }

    static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 64x64 all-black RGB image encoded by ImageIO, so the app receives bytes that decode as
        // a real picture.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Takes the face photo: the camera app writes its shot, the crop app writes the cropped picture. */
    private static void photo(CompleteInfoActivity form, byte[] cropped) throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form.findViewById(R.id.iv_face));
        // The tip dialog is answered only when one is showing, because a tap on the face may not
        // raise it.
        if (ShadowDialog.getLatestDialog() instanceof PicTipDialog && ShadowDialog.getLatestDialog().isShowing()) {
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        }
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera));
        Intent camera = shadowOf(form).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI is mapped onto external storage by dropping its /external/ prefix. The
        // shot is written there before the camera result is delivered.
        Files.write(new File(Environment.getExternalStorageDirectory(), shot.getPath().replaceFirst("/external/", "")).toPath(), jpeg());
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop request is started only after the camera result arrives. Its output path then
        // receives the given bytes, whether or not they form a picture.
        Intent crop = shadowOf(form).getNextStartedActivity();
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cropped);
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Taps the face tile and answers the audit dialog it shows, if any. */
    private String faceTile(View easy) throws Exception {
        // Clears the latest dialog, so one left from an earlier tap is not taken as the answer to
        // this one.
        ShadowDialog.reset();
        tile(easy, R.id.recyclerview_btm, 0);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The tap ends in either a dialog or a started screen.
                return ShadowDialog.getLatestDialog() != null || started(main) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the tile opened a screen directly instead of a dialog.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.my_dialog_content)).getText().toString();
    }

    @Test
    public void aVerifiedPersonIsReviewedThenEnrolsTheFace() throws Exception {
        member();
        communities();
        View easy = easyTab();
        // A member with no stored person is asked to verify their real name first.
        assertEquals("请先实名认证", faceTile(easy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok));
        final CompleteInfoActivity form = next(main, CompleteInfoActivity.class);
        assertEquals("实名认证", text(form, R.id.tv_title));
        // Back does not dismiss the privacy dialog. Only its OK button closes it, and that stores
        // agree_ys_private.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok));
        assertTrue(PreferenceUtils.getBoolean2(form, "agree_ys_private", false));
        address(form);
        assertEquals("北京北京市朝阳区花园小区", text(form, R.id.edt_address));
        type(form, R.id.edt_name, "Li Lei");
        type(form, R.id.edt_tel, "13800000002");
        type(form, R.id.edt_dong, "3");
        type(form, R.id.edt_danyuan, "2");
        type(form, R.id.edt_shi, "501");
        photo(form, jpeg());
        click(form.findViewById(R.id.tv_ok));
        untilToast("提交成功");
        assertTrue(form.isFinishing());
        // The submitted person is stored with the chosen community's id and name.
        JSONObject person = server.state.table("persons").get(0);
        assertEquals(502, person.getInt("communityId"));
        assertEquals("花园小区", person.getString("communityName"));

        // While the stored person is unreviewed, the tile answers that the verification is under
        // review.
        assertEquals("实名认证审核中", faceTile(easy));
        // Marking the stored person reviewed makes the next tap open the face form directly, so
        // faceTile returns null.
        person.put("reviewState", 1);
        assertEquals(null, faceTile(easy));
        CompleteInfoActivity face = next(main, CompleteInfoActivity.class);
        assertEquals("人脸采集", text(face, R.id.tv_title));
        final EditText where = face.findViewById(R.id.edt_address);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "北京北京市朝阳区花园小区".equals(where.getText().toString());
            }
        });
        // The face form takes the address from the reviewed person and locks it.
        assertFalse(where.isEnabled());
        assertEquals("501", text(face, R.id.edt_shi));

        // tv_right opens the entry history, which must list the approved entry for the person.
        click(face.findViewById(R.id.tv_right));
        YSEnterHistoryActivity history = next(face, YSEnterHistoryActivity.class);
        final RecyclerView entries = history.findViewById(R.id.recyclerview);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return texts(row(entries, 0)).contains("用户姓名：Li Lei");
            }
        });
        assertTrue(texts(row(entries, 0)).contains("审核通过"));
    }

    @Test
    public void theFormIsCheckedAndAPictureThatIsNoneIsRefused() throws Exception {
        member();
        communities();
        // Stores the agreement that the privacy dialog's OK button records in the first test.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "agree_ys_private", true);
        CompleteInfoActivity form = Robolectric.buildActivity(CompleteInfoActivity.class, new Intent().putExtra("type", 2)).setup().get();
        // Validation is checked in order: an empty form gives the general message, a ten-digit
        // number not starting with 1 fails the phone check, and then a missing photo is reported.
        click(form.findViewById(R.id.tv_ok));
        assertEquals("请核对信息", ShadowToast.getTextOfLatestToast());
        address(form);
        type(form, R.id.edt_name, "Li Lei");
        type(form, R.id.edt_dong, "3");
        type(form, R.id.edt_danyuan, "2");
        type(form, R.id.edt_shi, "501");
        type(form, R.id.edt_tel, "2800000002");
        click(form.findViewById(R.id.tv_ok));
        assertEquals("请核对手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_tel, "13800000002");
        click(form.findViewById(R.id.tv_ok));
        assertEquals("请上传人脸照片", ShadowToast.getTextOfLatestToast());
        // Text bytes stand in for the cropped picture. The app refuses them, keeps the form open
        // and stores no person.
        photo(form, "not a picture".getBytes("UTF-8"));
        click(form.findViewById(R.id.tv_ok));
        untilToast("图片不合格请重新上传");
        assertFalse(form.isFinishing());
        assertTrue(server.state.table("persons").isEmpty());
    }

    @Test
    public void aPersonIsFoundByPhoneInItsCommunity() throws Exception {
        member();
        row("persons", "{uid:9,name:'Han Mei',tel:'13900000009',communityId:501,communityName:'阳光小区',address:'北京北京市朝阳区',"
                + "addressDetail:'北京北京市朝阳区阳光小区-1-1-101',buildingNo:'1',unitNumber:'1',roomNumber:'101',personCode:'P7',sex:2}");
        Intent in501 = new Intent().putExtra("communityId", 501);
        YSSearchInfoActivity search = Robolectric.buildActivity(YSSearchInfoActivity.class, in501).setup().get();
        // A number that no person in community 501 has gives the no-result toast.
        type(search, R.id.edt_search, "13900000008");
        click(search.findViewById(R.id.tv_ok));
        untilToast("暂时没有相关信息");
        // A fresh screen is built for the matching search.
        final YSSearchInfoActivity again = Robolectric.buildActivity(YSSearchInfoActivity.class, in501).setup().get();
        type(again, R.id.edt_search, "13900000009");
        click(again.findViewById(R.id.tv_ok));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return again.isFinishing();
            }
        });
        // A match finishes the screen with RESULT_OK and returns the person as the serializable
        // bean extra.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        YSSearchInfo found = (YSSearchInfo) shadowOf(again).getResultIntent().getSerializableExtra("bean");
        assertEquals("P7", found.getData().getPersonCode());
    }
}
