package pictrue.qokghi.editor.entity;

/**
 * Posted on the EventBus when a new picture has been saved, so lists of works can refresh.
 */
public class RefreshWorkEvent {
}
