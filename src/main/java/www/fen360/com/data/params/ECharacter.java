/*
 * Maps occupation codes to their names, with lookup by code.
 */
package www.fen360.com.data.params;

public enum ECharacter{
    其他(-1,"其他"),
    金融从业者(0,"金融从业者"),
    地产中介(1,"地产中介");

    public int code;
    public String name;

    ECharacter(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static ECharacter getECharacterByCode(int code){
        for (ECharacter character : values()) {
            if(character.code == code)
                return character;
        }
        // Unknown codes default to 金融从业者 with code 0, not to 其他 with code -1.
        return 金融从业者;
    }

}
