/*
 * Covers giving an owned item to another user through ProductTransferActivity's three-page
 * ViewPager2 (recipient, SMS code, certificate poster), and saving the avatar card and certificate
 * to the gallery. Tests sign in the recipient first so the account exists, buy as the owner, reach
 * the item's detail through CollectionTest, then build the transfer screen from the intent it is
 * started with for a result. page waits until the pager shows a position and its holder is bound
 * before returning the view. savedName reads the MediaStore inserts recorded by Robolectric's
 * content resolver.
 */
package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garremex.apps.mobile.yihua.activity.AvatarPreserveActivity;
import com.garremex.apps.mobile.yihua.activity.CertificatePreserveActivity;
import com.garremex.apps.mobile.yihua.activity.ProductInfoActivity;
import com.garremex.apps.mobile.yihua.activity.ProductTransferActivity;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import app.config.ApiRepository;
import app.config.RemoteConfig;
import app.config.StoragePermissions;
import dialog.CaptchaDialog;
import server.BackendServer;
import util.BitmapUtils;
import utils.DensityUtil;

/** Giving an owned item to another user; saving its avatar card and certificate. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    /**
     * The recipient must have signed in once before the owner can name them.
     */
    private static final String OWNER = "13800000001", FRIEND = "13800000002";

    /**
     * Kept from reset so tests can read SMS codes, captcha answers and set switches.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    @Test
    public void itemGoesToTheRecipientWithACertificatePoster() {
        AppTestSupport.signIn(FRIEND);
        int uid = AppTestSupport.signIn(OWNER).getUser().getId();
        // buy returns the owned item's id, which is used in file names and the final lookup.
        int owned = AppTestSupport.buy(1, 1, 1, 0);
        RecyclerView grid = CollectionTest.mine(false);
        TextView count = ((Activity) grid.getContext()).findViewById(R.id.text_count);
        // One owned item before the transfer.
        assertEquals("共1件", count.getText().toString());
        ProductInfoActivity info = CollectionTest.detail(grid);
        ProductTransferActivity transfer = transfer(info);

        View first = page(transfer, 0);
        ((EditText) first.findViewById(R.id.input_phone)).setText(FRIEND);
        first.findViewById(R.id.btn_submit).performClick();
        View second = page(transfer, 1);
        // The second page fills in the recipient after the first step is accepted.
        AppTestSupport.waitUntil(() -> FRIEND.equals(text(second, R.id.txt_mobile)));
        assertEquals("山海·青龙", text(second, R.id.txt_transfer_product_name));

        second.findViewById(R.id.btn_send).performClick();
        // The send button's countdown label shows that a code was sent.
        AppTestSupport.waitUntil(() -> text(second, R.id.btn_send).endsWith("秒后重新获取"));
        ((EditText) second.findViewById(R.id.input_code)).setText(server.lastSmsCode(OWNER));
        second.findViewById(R.id.btn_submit).performClick();
        View poster = page(transfer, 2);
        // Phone numbers are masked on the poster.
        AppTestSupport.waitUntil(() -> "138****0002".equals(text(poster, R.id.txt_receiver_mobile)));
        assertEquals("138****0001", text(poster, R.id.txt_sender_mobile));

        // Storage permission is granted first, so saving proceeds without asking.
        shadowOf(transfer.getApplication()).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        ByteArrayOutputStream gallery = AppTestSupport.gallery();
        poster.findViewById(R.id.btn_save).performClick();
        // Sharing fails in the test, but the image has already been saved, as the checks below
        // show.
        AppTestSupport.assertToast("分享失败");
        // The name is built from the user id and owned id. For example, uid 5 and owned 9 give
        // yihua_transfer_uid5_ownedid9.jpg.
        assertEquals("yihua_transfer_uid" + uid + "_ownedid" + owned + ".jpg", savedName(transfer, 0));
        assertTrue(gallery.size() > 0);

        poster.findViewById(R.id.btn_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        // The transfer sets RESULT_OK, but the detail screen only finishes once it receives that
        // result.
        assertFalse(info.isFinishing());
        shadowOf(info).receiveResult(transfer.getIntent(), Activity.RESULT_OK, null);
        assertTrue(info.isFinishing());
        // The owner's count falls from 1 to 0.
        AppTestSupport.waitUntil(() -> "共0件".equals(count.getText().toString()));
        AppTestSupport.signIn(FRIEND);
        // Signed in as the recipient, the same owned id is found.
        assertEquals(owned, ApiRepository.getOwnedProduct(owned).blockingFirst().getId());
    }

    @Test
    public void avatarCardAndCertificateAreDrawnAndSavedOnce() throws InterruptedException {
        int uid = AppTestSupport.signIn(OWNER).getUser().getId();
        int owned = AppTestSupport.buy(1, 1, 1, 0);
        ProductInfoActivity info = CollectionTest.detail(CollectionTest.mine(false));
        shadowOf(info.getApplication()).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        ByteArrayOutputStream gallery = AppTestSupport.gallery();

        info.findViewById(R.id.tv_copy_2).performClick();
        AvatarPreserveActivity avatar = AppTestSupport.next(info, AvatarPreserveActivity.class);
        // The item is shown as owner number 0021.
        assertEquals("拥有者 #0021", text(avatar.getWindow().getDecorView(), R.id.title_view));
        avatar.findViewById(R.id.item_save_layout).performClick();
        AppTestSupport.assertToast("已保存到相册");
        Thread.sleep(450);
        avatar.findViewById(R.id.item_save_layout).performClick();
        // The second tap, 450 ms later, reports the image as already saved.
        AppTestSupport.assertToast("已保存");
        // Insert index 0 is the avatar, and the certificate below is index 1, so the second avatar
        // tap added no insert.
        assertEquals("yihua_avatar_uid" + uid + "_ownedid" + owned + "_productid1.jpg", savedName(avatar, 0));
        int avatarBytes = gallery.size();
        assertTrue(avatarBytes > 0);

        info.findViewById(R.id.rl_more_fun).performClick();
        CertificatePreserveActivity certificate = AppTestSupport.next(info, CertificatePreserveActivity.class);
        View card = certificate.findViewById(R.id.capture_layout);
        ProductBean bean = ApiRepository.getOwnedProduct(owned).blockingFirst();
        // The stock label pairs the serial with the product's stock, as in #0021/stock.
        assertEquals("#0021/" + bean.getProduct().getStock(), text(card, R.id.stock_text));
        String link = RemoteConfig.getInstance().getOwnedProductUrl(owned, bean.getUser_owned_share_sign());
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        // The QR code is compared pixel by pixel with one drawn from the share link at 48 dp
        // square.
        assertTrue(qr.sameAs(BitmapUtils.createQrBitmap(link, DensityUtil.dp2px(48), DensityUtil.dp2px(48), Color.TRANSPARENT)));
        certificate.findViewById(R.id.item_save_layout).performClick();
        AppTestSupport.assertToast("已保存到相册");
        assertEquals("yihua_certificate_uid" + uid + "_ownedid" + owned + "_productid1.jpg", savedName(certificate, 1));
        // The gallery holds more bytes than it did after the avatar alone.
        assertTrue(gallery.size() > avatarBytes);
    }

    @Test
    public void wrongRecipientsAndCodesAreRefusedOnTheirStep() throws InterruptedException {
        AppTestSupport.signIn(FRIEND);
        AppTestSupport.signIn(OWNER);
        AppTestSupport.buy(1, 1, 1, 0);
        ProductTransferActivity transfer = transfer(CollectionTest.detail(CollectionTest.mine(false)));
        ViewPager2 pager = transfer.findViewById(R.id.pager);
        View first = page(transfer, 0);
        EditText phone = first.findViewById(R.id.input_phone);
        // Each pair is an input and the toast it must produce: a short number, the owner's own
        // number, and an unknown user.
        String[][] refused = {{"1380000", "手机号格式不正确"}, {OWNER, "不能转赠给自己"}, {"13900000000", "受赠用户不存在"}};
        for (String[] recipient : refused) {
            phone.setText(recipient[0]);
            // Each submit waits 450 ms after the previous one.
            Thread.sleep(450);
            first.findViewById(R.id.btn_submit).performClick();
            AppTestSupport.assertToast(recipient[1]);
            // A refused recipient keeps the pager on the first page.
            assertEquals(0, pager.getCurrentItem());
        }
        phone.setText(FRIEND);
        Thread.sleep(450);
        first.findViewById(R.id.btn_submit).performClick();
        View second = page(transfer, 1);
        ((EditText) second.findViewById(R.id.input_code)).setText("000000");
        second.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.assertToast("验证码错误或已失效");
        // A wrong code keeps the pager on the second page.
        assertEquals(1, pager.getCurrentItem());

        transfer.onBackPressed();
        // Back steps the pager back one page before it leaves the screen.
        assertEquals(0, pager.getCurrentItem());
        transfer.onBackPressed();
        assertTrue(transfer.isFinishing());
        // Leaving by back reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(transfer).getResultCode());
    }

    @Test
    public void transferCodeWaitsForTheImageCaptchaWhenSwitchedOn() throws Exception {
        // Turns on the image captcha in front of the transfer code.
        server.setSwitch("app_on_transfercaptcha", "1");
        AppTestSupport.signIn(FRIEND);
        AppTestSupport.signIn(OWNER);
        // The code sent at sign-in is the baseline, so a new send shows up as a different code.
        String signInCode = server.lastSmsCode(OWNER);
        AppTestSupport.buy(1, 1, 1, 0);
        ProductTransferActivity transfer = transfer(CollectionTest.detail(CollectionTest.mine(false)));
        View first = page(transfer, 0);
        ((EditText) first.findViewById(R.id.input_phone)).setText(FRIEND);
        first.findViewById(R.id.btn_submit).performClick();
        View second = page(transfer, 1);
        second.findViewById(R.id.btn_send).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CaptchaDialog);
        AppTestSupport.waitUntil(() -> AppTestSupport.captchaKey(dialog) != null);
        // No SMS is sent while the captcha is still open.
        assertEquals(signInCode, server.lastSmsCode(OWNER));
        ((EditText) dialog.findViewById(R.id.et_captcha)).setText(server.captchaAnswer(AppTestSupport.captchaKey(dialog)));
        dialog.findViewById(R.id.btn_captcha_submit).performClick();
        AppTestSupport.waitUntil(() -> !dialog.isShowing() && text(second, R.id.btn_send).endsWith("秒后重新获取"));
        // Once the captcha is answered, a new code has been sent.
        assertNotEquals(signInCode, server.lastSmsCode(OWNER));
    }


    private static ProductTransferActivity transfer(ProductInfoActivity info) {
        // Detail action 2 starts the transfer screen for a result.
        CollectionTest.action(info, 2);
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(ProductTransferActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the screen is built from that intent.
        return Robolectric.buildActivity(ProductTransferActivity.class, intent).setup().get();
    }

    /** The step view at {@code position}, once the pager shows it. */
    private static View page(ProductTransferActivity transfer, int position) {
        ViewPager2 pager = transfer.findViewById(R.id.pager);
        // ViewPager2's only child is its internal RecyclerView, whose holders are the pages.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        AppTestSupport.waitUntil(() -> pager.getCurrentItem() == position && pages.findViewHolderForAdapterPosition(position) != null);
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String savedName(Activity activity, int index) {
        // The index counts inserts through the content resolver across activities in a test, in
        // the order they were made.
        return shadowOf(activity.getContentResolver()).getInsertStatements().get(index)
                .getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME);
    }
}
