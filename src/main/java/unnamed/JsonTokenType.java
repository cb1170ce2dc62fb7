/*
 * Kinds of JSON token, from array and object brackets through names and scalar values to
 * END_DOCUMENT.
 */
package unnamed;

public enum JsonTokenType {

    BEGIN_ARRAY,

    END_ARRAY,

    BEGIN_OBJECT,

    END_OBJECT,

    NAME,

    STRING,

    NUMBER,

    BOOLEAN,

    NULL,

    END_DOCUMENT
}
