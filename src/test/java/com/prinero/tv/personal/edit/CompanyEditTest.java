/*
 * Opens the company info screen from my page for a signed-in user and checks what it shows and
 * saves against the server state. openCompany waits until my page shows the user's name, so user
 * info is loaded before the company screen opens. The owner of project 1 changes its team scale
 * through the picker. A user without a project sees the server's edit code; once a project is put
 * in state and tied to him, the screen shows its name when he comes back.
 */
package com.prinero.tv.personal.edit;

import static com.prinero.tv.personal.edit.ProfileEditTest.back;
import static com.prinero.tv.personal.edit.ProfileEditTest.confirmPicker;
import static com.prinero.tv.personal.edit.ProfileEditTest.next;
import static com.prinero.tv.personal.edit.ProfileEditTest.row;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.TextView;

import com.prinero.server.State;
import com.prinero.tv.AppTestCase;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.MCenterDetailActivity;
import com.prinero.tv.main.util.DictionariesUtils;
import com.prinero.tv.personal.PersonalCompanActivity;
import com.prinero.tv.personal.PersonalCreatProjectCodeActivity;

public class CompanyEditTest extends AppTestCase {

	static PersonalCompanActivity openCompany(String nickname) {
		MCenterDetailActivity center = Robolectric.buildActivity(MCenterDetailActivity.class).setup().get();
		TextView name = (TextView) center.findViewById(R.id.center_m_user_name_tv);
		waitFor(() -> nickname.equals(name.getText().toString()));
		center.editCompanyInfo(null);
		return next(center, PersonalCompanActivity.class);
	}

	@Test
	public void theOwnerChangesHisProjectsTeamScale() {
		signIn("13900000001", "张远");
		// Waits for the scale dictionary so the team-scale row and its picker have their choices.
		waitFor(() -> DictionariesUtils.getInstance().getScale() != null);
		PersonalCompanActivity company = openCompany("张远");
		View owner = company.findViewById(R.id.personal_company_info_project_p);
		// The owner panel shows only once the project loads; its row reads 11-50人, and confirming
		// the picker's default stores scale "3".
		waitFor(() -> owner.getVisibility() == View.VISIBLE);
		assertEquals("11-50人", row(company, R.id.personal_company_info_project_p_team_scale));
		company.findViewById(R.id.personal_company_info_project_p_team_scale).performClick();
		confirmPicker();
		waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", state.projects.get("1").g("scale"));
	}

	@Test
	public void theProjectEditCodeShownIsTheServers() {
		State.User me = signIn("13811110004", "吴新");
		PersonalCompanActivity company = openCompany("吴新");
		View none = company.findViewById(R.id.personal_company_info_no_pro);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		company.findViewById(R.id.personal_company_info_creat_project_tv).performClick();
		PersonalCreatProjectCodeActivity code = next(company, PersonalCreatProjectCodeActivity.class);
		TextView shown = (TextView) code.findViewById(R.id.personal_creat_project_code_tv);
		// The code arrives by request, so any text at all means it has loaded.
		waitFor(() -> shown.getText().length() > 0);
		assertEquals(me.editcode, shown.getText().toString());

		// the project is then made on the web site with that code
		State.Project p = new State.Project();
		p.pid = "9";
		p.uid = me.id;
		p.f.put("name", "吴新的项目");
		state.projects.put(p.pid, p);
		// ctype "1" with cid set to the new pid is what ties the user to the project in state.
		me.f.put("ctype", "1");
		me.f.put("cid", p.pid);
		// Backing out finishes the code screen; on its return the company screen loads again and
		// must show the new project's name.
		code.onBackPressed();
		back(company, code);
		TextView project = (TextView) company.findViewById(R.id.personal_company_info_edit_project_name_tv);
		waitFor(() -> "吴新的项目".equals(project.getText().toString()));
	}
}
