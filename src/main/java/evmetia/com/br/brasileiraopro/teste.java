/*
 * Declares a public class with no fields, constructors or methods.
 */
package evmetia.com.br.brasileiraopro;

public class teste {
}
