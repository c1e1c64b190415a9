/*
 * Package-private callback that receives one SQL statement per visit() call.
 */
package MivaTor;

 interface StatementVisitor
{
	 void visit( SqlStatement statement ) throws VisitorException;
}
