package hec.dssgui;

import java.util.Vector;

/**
* A Vector whose elements can be looked up by their string form
*/
public class VectorSet extends Vector {

public boolean containsString(String string) {
    if (indexOfString(string) >= 0) return true;
    return false;
}

/**
 * Matches by toString, so elements of different types with equal string forms count as equal; a
 * null argument throws, and a null element throws.
 */
public int indexOfString(String string) {
    int number = size();
    for (int i = 0; i < number; i++) {
        if (string.equals(get(i).toString())) return i;
    }
    return -1;
}

}
