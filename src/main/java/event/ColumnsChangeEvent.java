package event;

/**
 * Bus event: the number of grid columns changed; photo pages relayout.
 */
public class ColumnsChangeEvent {
}
