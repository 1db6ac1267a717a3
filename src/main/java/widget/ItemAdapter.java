package widget;

// The type of AlertParams.adapter; no dialog of the app lists items.
public interface ItemAdapter {
}
