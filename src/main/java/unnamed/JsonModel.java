package unnamed;

/** A bean that fastjson writes; JsonFieldFilter keeps the fields its @JSONField names. */
public class JsonModel {
}
