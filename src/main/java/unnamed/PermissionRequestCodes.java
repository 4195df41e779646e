/*
 * Ten integer request codes in the groups 1–4, 11–13 and 21–23, each constant named after its own
 * value.
 */
package unnamed;

public interface PermissionRequestCodes {
    int REQUEST_CODE_2 = 2;
    int REQUEST_CODE_4 = 4;
    int REQUEST_CODE_1 = 1;
    int REQUEST_CODE_3 = 3;
    int REQUEST_CODE_22 = 22;
    int REQUEST_CODE_23 = 23;
    int REQUEST_CODE_21 = 21;
    int REQUEST_CODE_13 = 13;
    int REQUEST_CODE_12 = 12;
    int REQUEST_CODE_11 = 11;

}
