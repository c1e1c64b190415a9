package MivaTor;

/**
 * A statement.
 */
interface frc
{
}
