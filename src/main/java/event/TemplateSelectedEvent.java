package event;

import com.prisario.photoeditor.entity.TemplateBean;

/**
 * Bus event: a downloaded and unpacked template was chosen in the template list.
 */
public class TemplateSelectedEvent {

    private final TemplateBean.Template template;

    public TemplateSelectedEvent(TemplateBean.Template template) {
        this.template = template;
    }

    public TemplateBean.Template getTemplate() {
        return template;
    }
}
