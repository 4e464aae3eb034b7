/*
 * Feedback screen that reads the content and contact fields, checks them locally and hands them to
 * the FeedBackPresenter it creates in setPresenter. The presenter drives the screen back through
 * showLoading and hideLoading. While a request runs, these make the submit button unclickable,
 * which blocks a second submit. On success the screen shows a toast and closes.
 */
package com.gartario.jinse.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseMvpActivity;
import com.gartario.jinse.utils.ToastUtil;

public class FeedbackActivity extends BaseMvpActivity<FeedbackContract.Presenter> implements FeedbackContract.View {

    @Bind(R.id.contact_info_edt)
    EditText mContactInfoEdt;
    @Bind(R.id.feedback_content_edt)
    EditText mFeedbackContentEdt;
    @Bind(R.id.submit_btn)
    View mSubmitBtn;
    @Bind(R.id.content_lyt)
    ViewGroup contentLyt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter() {
        mPresenter = new FeedBackPresenter<FeedbackContract.View>(this);

    }


    @Override
    protected void initLayout() {

    }

    @OnClick(R.id.submit_btn)
    public void onSubmitBtnClicked() {
        String content = mFeedbackContentEdt.getText().toString();
        String contact = mContactInfoEdt.getText().toString();
        // Empty content stops here with a toast and no request. Whitespace-only text has nonzero
        // length, so it passes this check.
        if (TextUtils.equals(content, "") || TextUtils.isEmpty(content)) {
            ToastUtil.showShortToastCenter(this, R.string.feedback_content_must_not_empty);
            return;
        }
        // The contact must pass isEmail, so an empty contact field is rejected too.
        if (!isEmail(contact)) {
            ToastUtil.showShortToastCenter(this, "请输入有效的邮箱");
            return;
        }
        mPresenter.addFeedBack(content, contact, this);
    }

    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(strPattern)) {
            return false;
        } else {
            return strEmail.matches(strPattern);
        }

    }



    @Override
    public void showLoading() {
        super.showLoading();
        mSubmitBtn.setClickable(false);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mSubmitBtn.setClickable(true);
    }

    @Override
    protected void setFullScreen() {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void success() {
        ToastUtil.showShortToastCenter(this, "提交成功");
        finish();
    }
}
