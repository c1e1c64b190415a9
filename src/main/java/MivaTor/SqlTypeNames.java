/*
 * Maps a type name, ignoring case, to a java.sql.Types code.
 */
package MivaTor;

import java.sql.Types;

class SqlTypeNames
{
    /**
     * @return The java.sql.Types code of a type name; text for a name it doesn't know.
     */
    static int toSqlType( String typeName )
    {
        // Null becomes the empty string so the switch can't throw, and it falls to VARCHAR like
        // any unlisted name. Example: "BigInt" lowers to bigint and gives Types.BIGINT, while
        // "text" gives VARCHAR.
        String name = typeName == null ? "" : typeName.toLowerCase();
        switch( name )
        {
            case "int":
            case "integer":
                return Types.INTEGER;
            case "long":
            case "bigint":
                return Types.BIGINT;
            case "decimal":
                return Types.DECIMAL;
            case "double":
                return Types.DOUBLE;
            case "float":
                return Types.FLOAT;
            case "boolean":
            case "bool":
                return Types.BOOLEAN;
            case "date":
                return Types.DATE;
            case "time":
                return Types.TIME;
            case "datetime":
            case "timestamp":
                return Types.TIMESTAMP;
            default:
                return Types.VARCHAR;
        }
    }
}
