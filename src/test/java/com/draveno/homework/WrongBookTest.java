/*
 * Runs the wrong-question book screens against AppTest's local server: the list and its
 * type-filter popup, the bank and own detail screens with mastering and deleting, playback of a
 * recorded answer, and adding a question from an album photo through the crop screen. signIn
 * stores a login from the server before each test, so the screens' requests carry that user's
 * token. book() launches the list, expect() waits for it to load and lays it out, and open()
 * follows a tapped row to the screen it starts. Tests read and change server.state() and
 * server.files() to check what the screens sent and to force refusals.
 */
package com.draveno.homework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.AppTest;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.custom.DrawableTextView;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.detail.live.view.dialog.GalleryDialogFragment;
import com.draveno.homework.widet.CropFrameView;
import com.draveno.homework.wrongtopic.view.activity.AddWrongQuestionActivity;
import com.draveno.homework.wrongtopic.view.activity.CropPhotoActivity;
import com.draveno.homework.wrongtopic.view.activity.MyWrongQuestionActivity;
import com.draveno.homework.wrongtopic.view.activity.NormalWrongDeatailActivity;
import com.draveno.homework.wrongtopic.view.activity.SelfWrongQuestionDetailActivity;
import com.draveno.main.view.activity.MainActivity;
import com.draveno.inside.widet.linear.PoolLinearListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WrongBookTest extends AppTest {
    private MyWrongQuestionActivity book;
    private RecyclerView list;

    @Before
    public void signIn() throws Exception {
        // Logs in over HTTP and takes the first entry of info, which carries the id and token that
        // CommonAppConfig stores.
        JSONObject u = JSON.parseObject(new String(new URL(server.baseUrl() + "api/?service=Login.UserLogin&phone=13800000001&pwd=123456")
                .openStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("info").getJSONObject(0);
        CommonAppConfig.setLoginInfo(u.getString("id"), u.getString("token"), u.toJavaObject(UserBean.class));
    }

    private void book(Intent intent) {
        book = Robolectric.buildActivity(MyWrongQuestionActivity.class, intent).setup().get();
        // The rows live in the RecyclerView held inside the refresh view.
        list = ((RxRefreshView<?>) book.findViewById(R.id.refreshView)).getRecyclerView();
    }

    private void expect(int rows, String counter) throws Exception {
        TextView num = book.findViewById(R.id.tv_wrong_question_num);
        // Polls until both the row count and the counter text match, then measures and lays the
        // list out tall enough for all rows to get bound views, which
        // findViewHolderForAdapterPosition and getChildAt need.
        waitFor(() -> list.getAdapter().getItemCount() == rows && num.getText().toString().equals(counter));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
    }

    /** Taps a row of the book (newest first: ids 7, 6 added by the user, then 5..1 from the bank). */
    private <T extends Activity> T open(int row, Class<T> screen) {
        // Robolectric only records the started intent, so the intent's target is checked and that
        // screen is then built from the same intent.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private TextView popup(int id) {
        // Searches the book's window decor, where the tests expect to find the filter popup's
        // buttons.
        return book.getWindow().getDecorView().findViewById(id);
    }

    private static File file(byte[] bytes) throws Exception {
        File f = File.createTempFile("pic", ".jpg");
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** Chooses the album in the open camera/album list and picks the picture there. */
    private static void album(Activity a, File picture) {
        // Clicks the entry whose text is the album string, then answers the pending for-result
        // intent with RESULT_OK and a file Uri; one idle second lets the result handling,
        // including delayed work, run.
        LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.container);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = (TextView) items.getChildAt(i);
            if (item.getText().toString().equals(a.getString(R.string.alumb))) item.performClick();
        }
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void userCentreOpensTheBookAndThePopupFiltersByType() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        main.findViewById(R.id.btn_wrong_question).performClick();
        book(shadowOf(main).getNextStartedActivity());
        // Seven rows with the counter 2/7; the last row, the oldest bank question, has a title
        // about linear functions.
        expect(7, "2/7");
        assertTrue(((TextView) list.getChildAt(6).findViewById(R.id.tv_title)).getText().toString().contains("一次函数"));
        DrawableTextView select = book.findViewById(R.id.btn_select_class);
        select.performClick();
        // The arrow points up while the popup is open and down again after a choice.
        assertSame(ResourceUtil.getDrawable(R.drawable.icon_wrong_up, true), select.getRightDrawable());
        popup(R.id.btn2).performClick();
        // The second popup entry keeps the 5 bank questions and shows the bank type name; the
        // counter does not change with the filter.
        expect(5, "2/7");
        assertEquals(book.getString(R.string.wrong_type_bank), select.getText().toString());
        assertSame(ResourceUtil.getDrawable(R.drawable.icon_wrong_down, true), select.getRightDrawable());
        select.performClick();
        // On reopening, the chosen entry is drawn in the global color and the others in
        // textColor2.
        assertEquals(ResourceUtil.getColor(R.color.global), popup(R.id.btn2).getCurrentTextColor());
        assertEquals(ResourceUtil.getColor(R.color.textColor2), popup(R.id.btn1).getCurrentTextColor());
        popup(R.id.btn3).performClick();
        // The third entry leaves the 2 questions the user added.
        expect(2, "2/7");
    }

    @Test
    public void bankDetailShowsBothAnswersRevealsAndMasteredUpdatesTheCounter() throws Exception {
        book(null);
        expect(7, "2/7");
        // Row 3 is the bank question with id 4, going by the order given in open's comment.
        NormalWrongDeatailActivity d = open(3, NormalWrongDeatailActivity.class);
        TextView self = d.findViewById(R.id.tv_self_answer);
        waitFor(() -> self.length() > 0);
        // Both answers are listed one blank per line, number first, as in the helper test's
        // fill-in format but without a trailing newline.
        assertEquals("我的答案：1.5\n2.12", self.getText().toString());
        assertEquals("正确答案：1.5\n2.6", ((TextView) d.findViewById(R.id.tv_answer)).getText().toString());
        View cover = d.findViewById(R.id.vp_answer_overlap);
        cover.performClick();
        assertEquals(View.GONE, cover.getVisibility());
        View know = d.findViewById(R.id.btn_know);
        know.performClick();
        waitFor(() -> know.getVisibility() == View.INVISIBLE);
        // After mastering, the button turns invisible and the book, once it refreshes, counts 3/7.
        expect(7, "3/7");
    }

    @Test
    public void ownDetailShowsItsPhotosAndDeletingItLeavesTheBook() throws Exception {
        book(null);
        expect(7, "2/7");
        // Row 0 is the user's own newest question, id 7, which has two answer photos and no
        // mastered button.
        SelfWrongQuestionDetailActivity d = open(0, SelfWrongQuestionDetailActivity.class);
        LinearLayout answers = d.findViewById(R.id.vp_answer_imgs);
        waitFor(() -> answers.getChildCount() == 2);
        assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_know).getVisibility());
        d.findViewById(R.id.img_title_right).performClick();
        waitFor(d::isFinishing);
        // Deleting it closes the detail, and the book drops to 6 rows, counting 1/6.
        expect(6, "1/6");
    }

    @Test
    public void refusedMasteredOrDeleteLeavesTheQuestionShown() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), NormalWrongDeatailActivity.class).putExtra("id", "1");
        NormalWrongDeatailActivity d = Robolectric.buildActivity(NormalWrongDeatailActivity.class, it).setup().get();
        waitFor(() -> ((TextView) d.findViewById(R.id.tv_self_answer)).length() > 0);
        // Removing the first stored wrong question makes the server refuse both the mastered and
        // the delete request that follow.
        server.state().getJSONArray("wrongQuestions").remove(0);
        d.findViewById(R.id.btn_know).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // A refused mastered request shows a toast and leaves the button visible.
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_know).getVisibility());
        d.findViewById(R.id.img_title_right).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("错题不存在", ShadowToast.getTextOfLatestToast());
        // A refused delete shows the server's message and keeps the screen open.
        assertFalse(d.isFinishing());
    }

    @Test
    public void aRecordedAnswerOnTheDetailOnlyPlays() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), NormalWrongDeatailActivity.class).putExtra("id", "5");
        NormalWrongDeatailActivity d = Robolectric.buildActivity(NormalWrongDeatailActivity.class, it).setup().get();
        waitFor(() -> d.findViewById(R.id.vp_audio).getVisibility() == View.VISIBLE);
        // A recorded answer here can only be played: its delete button is invisible, and the
        // stored length shows as 00:12.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_delete).getVisibility());
        assertEquals("00:12", ((TextView) d.findViewById(R.id.tv_total_time)).getText().toString());
        // Gives the served file a 12-second length with no preparation delay, so playback starts
        // on the tap and 3 idle seconds read as 00:03.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "file/seed_wrong_answer_5.aac"), new ShadowMediaPlayer.MediaInfo(12000, 0));
        d.findViewById(R.id.btn_controll).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> ((TextView) d.findViewById(R.id.tv_current_time)).getText().toString().equals("00:03"));
    }

    @Test
    public void albumPhotoCroppedWithTwoAnswerPhotosAndARemarkIsListed() throws Exception {
        book(null);
        expect(7, "2/7");
        book.findViewById(R.id.btn_add_wrong_question).performClick();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Picks a 400 by 300 PNG from the album; the crop screen then starts with it.
        album(book, file(png.toByteArray()));
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, shadowOf(book).getNextStartedActivity()).setup().visible().get();
        // drags the frame's bottom-right corner (the frame starts a tenth in) 100 px left and 50 px up
        CropFrameView frame = crop.findViewById(R.id.crop_view);
        // s is the scale that fits the image into the frame view, with the image centred. The
        // frame starts a tenth in from each edge, so its bottom-right corner sits at image pixel
        // (360, 270), which is 160 s right of and 120 s below the centre. Dragging 100 s left and
        // 50 s up moves it to (260, 220), and with the top-left at (40, 30) the crop is 220 by
        // 190.
        float s = Math.min(frame.getWidth() / 400f, frame.getHeight() / 300f);
        float x = (frame.getWidth() + 320 * s) / 2, y = (frame.getHeight() + 240 * s) / 2;
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x - 100 * s, y - 50 * s, 0));
        crop.findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        Bitmap cropped = BitmapFactory.decodeFile(next.getStringExtra("data"));
        assertEquals(220, cropped.getWidth());
        assertEquals(190, cropped.getHeight());

        AddWrongQuestionActivity add = Robolectric.buildActivity(AddWrongQuestionActivity.class, next).setup().get();
        View commit = add.findViewById(R.id.btn_commit);
        PoolLinearListView slots = add.findViewById(R.id.vp_image);
        // Commit stays disabled until answer photos are added.
        assertFalse(commit.isEnabled());
        File[] answers = new File[3];
        for (int i = 0; i < 3; i++) {
            // Each pick goes into the next empty slot; after three picks there are still three
            // slots, so the list holds at most three photos.
            slots.getChildAt(i).performClick();
            album(add, answers[i] = file(("answer " + i).getBytes()));
        }
        assertEquals(3, slots.getChildCount());
        assertTrue(commit.isEnabled());
        // Tapping a filled slot opens the gallery dialog fragment for viewing.
        slots.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GalleryDialogFragment gallery = (GalleryDialogFragment) add.getSupportFragmentManager().findFragmentByTag("GalleryDialogFragment");
        assertTrue(gallery.getDialog().isShowing());
        gallery.dismiss();
        // Deleting the middle photo keeps three slots: the remaining two move up, and the last
        // slot is empty, with no delete button.
        slots.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        assertEquals(3, slots.getChildCount());
        assertEquals(View.GONE, slots.getChildAt(2).findViewById(R.id.btn_delete).getVisibility());
        ((EditText) add.findViewById(R.id.tv_mask)).setText("注意符号");
        // Runs the work posted by the text change before committing.
        shadowOf(Looper.getMainLooper()).idle();
        commit.performClick();
        waitFor(add::isFinishing);

        JSONArray all = server.state().getJSONArray("wrongQuestions");
        JSONObject added = all.getJSONObject(all.size() - 1);
        assertEquals("注意符号", added.getString("remark"));
        // The saved answers are the first and third picked photos, in that order, matched by their
        // bytes in the server's stored files.
        assertArrayEquals(Files.readAllBytes(answers[0].toPath()), server.files().get(added.getJSONArray("answers").getString(0)));
        assertArrayEquals(Files.readAllBytes(answers[2].toPath()), server.files().get(added.getJSONArray("answers").getString(1)));
        // The new question appears in the book, which then shows 8 rows and counts 2/8.
        expect(8, "2/8");
    }

    @Test
    public void aRefusedSaveKeepsTheUploadAndTheRetryOnlySaves() throws Exception {
        // Starts the add screen directly with a photo path in the data extra, skipping the list
        // and the crop screen.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AddWrongQuestionActivity.class).putExtra("data", file("photo".getBytes()).getPath());
        AddWrongQuestionActivity add = Robolectric.buildActivity(AddWrongQuestionActivity.class, it).setup().get();
        ((PoolLinearListView) add.findViewById(R.id.vp_image)).getChildAt(0).performClick();
        album(add, file("answer".getBytes()));
        JSONObject user = server.state().getJSONArray("users").getJSONObject(0);
        String token = user.getString("token");
        // Changing the stored token makes the server refuse the save, which shows a toast and
        // keeps the screen open.
        user.put("token", "ended elsewhere");
        add.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // The file count after the refused attempt is kept, so the retry can be checked for adding
        // no new uploads.
        int stored = server.files().size();
        assertFalse(add.isFinishing());
        user.put("token", token);
        add.findViewById(R.id.btn_commit).performClick();
        waitFor(add::isFinishing);
        // The retry stores no new files and adds the question, bringing the stored list to 8
        // entries.
        assertEquals(stored, server.files().size());
        assertEquals(8, server.state().getJSONArray("wrongQuestions").size());
    }
}
