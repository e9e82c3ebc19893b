package eawag.model;

/** The object of a model's shared section. */
public class Parameter{
}
