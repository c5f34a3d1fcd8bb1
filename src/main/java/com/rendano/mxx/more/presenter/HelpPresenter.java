/*
 * Loads the FAQ list and caches it in questionItems, with two placeholder rows at the front, then
 * builds category radio buttons from the question types. FaqSubscriber fills the cache and passes
 * a type-to-name map to TypeButtonsAction, which builds separate button sets for the header and
 * footer groups. Each category change runs filterByType over the cache and sends the result to the
 * view's showQuestions. The WeChat API handle is created in onAttach, so openWechatOfficialAccount
 * needs the presenter to be attached first.
 */
package com.rendano.mxx.more.presenter;

import android.support.v4.util.ArrayMap;
import android.widget.RadioButton;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.more.view.HelpActivity;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norvario.network.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.internal.operators.OperatorToObservableList;

import www.fen360.com.data.model.local.other.QuestionItem;
import www.fen360.com.data.model.local.other.Questions;

public class HelpPresenter extends BasePresenter<HelpActivity> {

    /**
     * Holds the full cached list, placeholders of type -2 and -1 included; FaqSubscriber replaces
     * its contents and filterByType only reads it.
     */
    List<QuestionItem> questionItems = new ArrayList<>();
    private IWXAPI wxApi;

    public HelpPresenter(HelpActivity baseView) {
        super(baseView);
    }

    /**
     * Inflates a fresh RadioButton for each entry and uses the question type as its id, so any
     * checked id passed back to filterByType is a question type. It is called twice with the same
     * map because one view can have only one parent.
     */
    static List<RadioButton> buildRadioButtons(HelpPresenter presenter, Map<Integer, String> typeNames) {
        List<RadioButton> radioButtons = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : typeNames.entrySet()) {
            RadioButton radioButton = presenter.baseView.createRadioButton();
            radioButton.setId(entry.getKey());
            radioButton.setText(entry.getValue());
            radioButtons.add(radioButton);
        }
        return radioButtons;
    }

    /**
     * Keeps the first name seen for each type: items of types 5, 5, 7 named "A", "B", "C" give {5:
     * "A", 7: "C"}.
     */
    static Map<Integer, String> buildTypeNameMap(HelpPresenter presenter, List<QuestionItem> items) {
        Map<Integer, String> typeNames = new ArrayMap<>();
        for (QuestionItem item : items) {
            if (!typeNames.containsKey(item.questionType)) {
                typeNames.put(item.questionType, item.questionTypeNewName);
            }
        }
        return typeNames;
    }

    public final void loadFaq() {
        HttpClient.get("MXX_api/app/v1/system/getCommonFAQ")
                .execute()
                .subscribe(new FaqSubscriber(this, getBaseView()));
    }

    /**
     * Collects the matching items into one list through OperatorToObservableList and passes it to
     * showQuestions; checkedId 7 over types [-2, -1, 5, 7, 7] gives [-2, -1, 7, 7]. No scheduler
     * is set, so this runs on the calling thread.
     */
    public final void filterByType(int checkedId) {
        // 类型为负数的是列表头部占位项，始终保留
        Observable.from(questionItems)
                .filter(questionItem -> {
                    return questionItem.questionType == checkedId || questionItem.questionType < 0;
                })
                .lift(OperatorToObservableList.instance())
                .subscribe(ShowQuestionsAction.create(baseView));
    }

    @Override
    public void onAttach() {
        super.onAttach();

        wxApi = WXAPIFactory.createWXAPI(baseView.getContext(), "YOUR_WECHAT_APP_ID");
    }

    /**
     * wxApi is null until onAttach has run.
     */
    public final void openWechatOfficialAccount() {
        if (wxApi.isWXAppInstalled()) {
            wxApi.openWXApp();
        } else {
            baseView.showToast("未安装微信");
        }
    }

    static class FaqSubscriber extends SimpleSubscriber<Questions> {
        final HelpPresenter presenter;

        FaqSubscriber(HelpPresenter presenter, BaseView baseView) {
            super(baseView);
            this.presenter = presenter;
        }

        /**
         * Rebuilds the cache in a fixed order: clear, then the -2 and -1 placeholders, then the
         * server items, so the placeholders always sit at positions 0 and 1.
         */
        @Override
        public final void handleResult(Questions questions) throws Exception {

            presenter.questionItems.clear();
            QuestionItem firstSpaceItem = new QuestionItem();
            firstSpaceItem.questionType = -2;
            presenter.questionItems.add(firstSpaceItem);

            QuestionItem headerItem = new QuestionItem();
            headerItem.questionType = -1;
            presenter.questionItems.add(headerItem);

            presenter.questionItems.addAll(questions.resultList);


            // The type map is built from resultList alone, so the negative placeholder types never
            // become buttons.
            Observable.just(questions.resultList)
                    .map(items -> {
                        return HelpPresenter.buildTypeNameMap(presenter, items);
                    })
                    .subscribe(new TypeButtonsAction(this));
        }
    }

    static final class TypeButtonsAction implements Action1 {
        private final FaqSubscriber subscriber;

        TypeButtonsAction(FaqSubscriber subscriber) {
            this.subscriber = subscriber;
        }

        /**
         * The header set is shown before the footer set is built. showHeaderTypes checks the first
         * button and runs the first filter.
         */
        @Override
        public final void call(Object obj) {
            Map map = (Map) obj;
            List<RadioButton> headerRadioButtons = HelpPresenter.buildRadioButtons(subscriber.presenter, map);
            subscriber.presenter.baseView.showHeaderTypes(headerRadioButtons);
            List<RadioButton> footerRadioButtons = HelpPresenter.buildRadioButtons(subscriber.presenter, map);
            subscriber.presenter.baseView.showFooterTypes(footerRadioButtons);
        }
    }

    static final class ShowQuestionsAction implements Action1 {
        private final HelpActivity activity;

        private ShowQuestionsAction(HelpActivity activity) {
            this.activity = activity;
        }

        static Action1 create(HelpActivity activity) {
            return new ShowQuestionsAction(activity);
        }

        @Override
        public final void call(Object obj) {
            this.activity.showQuestions((List) obj);
        }
    }
}
