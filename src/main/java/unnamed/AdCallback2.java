package unnamed;

public interface AdCallback2 {

    void onShow();

    void onClose();

    void onClick();
}
