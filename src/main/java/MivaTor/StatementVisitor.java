package MivaTor;

 interface StatementVisitor
{
	 void visit( frc statement ) throws evc;
}
