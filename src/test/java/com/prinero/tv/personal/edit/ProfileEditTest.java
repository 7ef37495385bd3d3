/*
 * Edits the personal profile screen by screen and checks both the views and the server's user
 * record. next and back, which the other edit tests also use, open the screen the last action
 * started and hand its result back, so a chain of screens runs in order. Each next must follow the
 * action that started that screen, and each back waits for the child to finish. row reads a
 * profile row's right-hand value. The tests rename the user and add then delete a job.
 */
package com.prinero.tv.personal.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinero.server.State;
import com.prinero.tv.AppTestCase;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.MCenterDetailActivity;
import com.prinero.tv.main.activity.CompanyListActivity;
import com.prinero.tv.personal.PersonalActivity;
import com.prinero.tv.project.edit.EXPActivity;
import com.prinero.tv.project.edit.EditActivity;

public class ProfileEditTest extends AppTestCase {

	/** Starts the screen the activity started last (for a result when it asked for one). */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so each started screen can be
		// followed only once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		// setup runs create, start and resume, so the screen is live and its first requests have
		// been sent.
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** Hands a finished screen's result back to the screen that started it. */
	static void back(Activity to, Activity from) {
		// The child must finish first so its result code and data are final.
		waitFor(from::isFinishing);
		// The child's own intent is the one it was started with, which receiveResult matches
		// against the parent's request.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static String row(Activity a, int id) {
		// Each profile row is a layout whose value sits in its right_content_tv child.
		return ((TextView) a.findViewById(id).findViewById(R.id.right_content_tv)).getText().toString();
	}

	@Test
	public void aNewNameShowsOnTheProfileAndOnTheServer() {
		State.User me = signIn("13811110001", "小明");
		ActivityController<MCenterDetailActivity> c = Robolectric.buildActivity(MCenterDetailActivity.class).setup();
		MCenterDetailActivity center = c.get();
		TextView name = (TextView) center.findViewById(R.id.center_m_user_name_tv);
		waitFor(() -> "小明".equals(name.getText().toString()));

		center.editUserInfo(null);
		PersonalActivity personal = next(center, PersonalActivity.class);
		assertEquals("小明", row(personal, R.id.personal_info_edit_name_eil));
		personal.findViewById(R.id.personal_info_edit_name_eil).performClick();
		EditActivity edit = next(personal, EditActivity.class);
		((EditText) edit.findViewById(R.id.et_edit_name)).setText("小明明");
		edit.savaInfo(null);
		back(personal, edit);

		assertEquals("小明明", row(personal, R.id.personal_info_edit_name_eil));
		assertEquals("小明明", me.g("nickname"));
		// Pausing and resuming my page makes it load user info again, so the new name must show
		// there too.
		c.pause().resume();
		waitFor(() -> "小明明".equals(name.getText().toString()));
	}

	/** Opens my profile (it caches /user/info as the app does) and from it the personal-info editor. */
	static PersonalActivity openEditor(String nickname) {
		MCenterDetailActivity center = Robolectric.buildActivity(MCenterDetailActivity.class).setup().get();
		TextView name = (TextView) center.findViewById(R.id.center_m_user_name_tv);
		waitFor(() -> nickname.equals(name.getText().toString()));
		center.editUserInfo(null);
		return next(center, PersonalActivity.class);
	}

	static void confirmPicker() {
		// Confirms whatever value the latest picker dialog shows by default.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
	}

	@Test
	public void aJobAddedThenDeletedLeavesTheServerListAsItWas() {
		State.User me = signIn("13900000001", "张远");
		// The first job's values are copied so they can be compared once the added job is deleted.
		List<String> before = new ArrayList<>(me.jobs.get(0).values());
		PersonalActivity personal = openEditor("张远");
		personal.findViewById(R.id.personal_info_edit_work_exp_eil).performClick();
		EXPActivity exp = next(personal, EXPActivity.class);
		ListView list = (ListView) exp.findViewById(R.id.lv_exp_list);
		exp.findViewById(R.id.exp_add_btn).performClick();

		PersonalJobExpActivity job = next(exp, PersonalJobExpActivity.class);
		job.findViewById(R.id.ll_personal_exp_company).performClick();
		CompanyListActivity company = next(job, CompanyListActivity.class);
		((EditText) company.findViewById(R.id.company_filter_edit)).setText("一见科技");
		// Typing filters the company list; once the list shows, textBtn confirms the typed name.
		waitFor(() -> company.findViewById(R.id.company_list_root).getVisibility() == View.VISIBLE);
		company.findViewById(R.id.textBtn).performClick();
		back(job, company);
		job.findViewById(R.id.ll_personal_exp_position).performClick();
		EXEditPActivity position = next(job, EXEditPActivity.class);
		((EditText) position.findViewById(R.id.et_edit_name)).setText("产品经理");
		position.savaInfo(null);
		back(job, position);
		job.findViewById(R.id.ll_personal_exp_stime).performClick();
		confirmPicker();
		job.findViewById(R.id.ll_personal_exp_etime).performClick();
		confirmPicker();
		job.expEditSave(null);
		back(exp, job);
		assertEquals(2, me.jobs.size());
		assertEquals("一见科技", me.jobs.get(1).get("name"));
		// The list holds one entry more than the server's two jobs.
		assertEquals(3, list.getCount());

		// Item 1 is the job just added, so clicking it opens the job editor for that job.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		PersonalJobExpActivity edit = next(exp, PersonalJobExpActivity.class);
		assertEquals("一见科技", ((TextView) edit.findViewById(R.id.tv_personal_exp_company)).getText().toString());
		edit.Delete(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		back(exp, edit);
		assertEquals(2, list.getCount());
		assertEquals(1, me.jobs.size());
		// After the delete, the remaining job has the same values as before, so adding and
		// deleting changed nothing else.
		assertEquals(before, new ArrayList<>(me.jobs.get(0).values()));

		exp.editPersonalBack(null);
		back(personal, exp);
		// The work-experience row sums up the remaining job list as one company.
		assertEquals("新东方等1个公司", row(personal, R.id.personal_info_edit_work_exp_eil));
	}
}
