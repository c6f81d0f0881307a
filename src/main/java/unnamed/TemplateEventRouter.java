/*
 * Turns template events into actions on the online template picker or on the template setting
 * helper. The constructor keeps the helper and creates four listeners for group selection, showing
 * settings, and online and local item clicks. The group and online-item handlers first get the
 * current OnlineTemplate by dispatching new_online_document_get with a one-slot array, which
 * TemplateDialog's GetTemplateHandler fills. The local-item handler opens a template through the
 * helper's context and drives the progress bar through new_online_document_progressBar events.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.template.online.OnlineTemplate;

public final class TemplateEventRouter {
    TemplateSettingHelper controller;

    final class GroupSelectedHandler extends AbstractEventListener {
        private GroupSelectedHandler() {
        }

        @Override
        public final EventId getEventId() {
            return EventId.template_onlineTemplateSelectedGroup;
        }

        @Override
        public final void onEvent(Object[] objArr, Object[] objArr2) {
            // The index comes in the first argument: 0, 1 and 2 select the three template groups
            // by their localized names, and any other index changes nothing.
            TemplateSettingHelper templateSettingHelper = TemplateEventRouter.this.controller;
            int intValue = ((Integer) objArr2[0]).intValue();
            // The array starts as {null} and holds the OnlineTemplate only after a listener writes
            // slot 0 during the dispatch below.
            OnlineTemplate[] objArr4 = new OnlineTemplate[]{null};
            EventCenter.getInstance().dispatch(objArr4, EventId.new_online_document_get);
            OnlineTemplate onlineTemplate = objArr4[0];
            if (intValue == 0) {
                onlineTemplate.setSelectedGroup(templateSettingHelper.mContext.getString(R.string.documentmanager_template_wps));
            } else if (1 == intValue) {
                onlineTemplate.setSelectedGroup(templateSettingHelper.mContext.getString(R.string.documentmanager_template_et));
            } else if (2 == intValue) {
                onlineTemplate.setSelectedGroup(templateSettingHelper.mContext.getString(R.string.documentmanager_template_wpp));
            }
        }
    }

    final class ShowSettingHandler extends AbstractEventListener {
        private ShowSettingHandler() {
        }

        @Override
        public final EventId getEventId() {
            return EventId.template_showNetSettingDialog;
        }

        @Override
        public final void onEvent(Object[] objArr, Object[] objArr2) {
            TemplateEventRouter.this.controller.showSettingDialog();
        }
    }

    final class OnlineItemClickHandler extends AbstractEventListener {
        private OnlineItemClickHandler() {
        }

        @Override
        public final EventId getEventId() {
            return EventId.template_onlineItemClick;
        }

        @Override
        public final void onEvent(Object[] objArr, Object[] objArr2) {
            TemplateSettingHelper templateSettingHelper = TemplateEventRouter.this.controller;
            // The clicked entry comes in the first argument and goes to the online template's
            // controller.
            TemplateApi.TemplateItem entry = (TemplateApi.TemplateItem) objArr2[0];
            OnlineTemplate[] objArr4 = new OnlineTemplate[]{null};
            EventCenter.getInstance().dispatch(objArr4, EventId.new_online_document_get);
            objArr4[0].getController().onTemplateClick(entry);
        }
    }

    final class LocalItemClickHandler extends AbstractEventListener {
        private LocalItemClickHandler() {
        }

        @Override
        public final EventId getEventId() {
            return EventId.template_localItemClick;
        }

        @Override
        public final void onEvent(Object[] objArr, Object[] objArr2) {
            TemplateSettingHelper templateSettingHelper = TemplateEventRouter.this.controller;
            UserInfo userInfo = (UserInfo) objArr2[0];
            // Progress is shown before opening. On success it is left on and the open is tracked
            // under "public_new_document_" plus the template name, so a name X gives
            // public_new_document_X; on failure progress is hidden again.
            EventCenter.getInstance().dispatch(null, EventId.new_online_document_progressBar, Boolean.valueOf(true));
            if (DocumentOpener.openTemplate(templateSettingHelper.mContext, userInfo)) {
                OfficeApp.getInstance().trackPageViewNamed("public_new_document_" + userInfo.name);
            } else {
                EventCenter.getInstance().dispatch(null, EventId.new_online_document_progressBar, Boolean.valueOf(false));
            }
        }
    }

    public TemplateEventRouter(TemplateSettingHelper templateSettingHelper) {
        this.controller = templateSettingHelper;
        new ShowSettingHandler();
        new GroupSelectedHandler();
        new LocalItemClickHandler();
        new OnlineItemClickHandler();
    }
}
