package unnamed;

public interface StatusCodes {

    int STATUS_1 = 1;
    int STATUS_2 = 2;
    int STATUS_3 = 3;
    int STATUS_4 = 4;
    int STATUS_5 = 5;
    int STATUS_6 = 6;
    int STATUS_11 = 11;
    int STATUS_12 = 12;
}
